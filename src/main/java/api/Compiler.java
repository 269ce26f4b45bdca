/*
 * Compiles in-memory Java sources and runs one of the results. compile writes each source into a
 * fresh temporary directory, runs the system Java compiler over them with that directory as
 * output, and returns a CompilerFeedback. runMain loads a class from that directory and calls its
 * main, so compile must run first to set folder.
 */
package api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.tools.ToolProvider;

public class Compiler {
    public static class ClassData {
        private final String name;
        private final String code;

        public ClassData(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    private final List<ClassData> classes;
    private Path folder;

    public Compiler(List<ClassData> classes) {
        this.classes = classes;
    }

    public CompilerFeedback compile() {
        try {
            folder = Files.createTempDirectory("classes");
            List<String> arguments = new ArrayList<>(List.of("-d", folder.toString()));
            for (ClassData data : classes) {
                // Each file is named after name, so a public class compiles only if name matches
                // that class.
                arguments.add(Files.writeString(folder.resolve(data.name + ".java"), data.code).toString());
            }
            ByteArrayOutputStream errors = new ByteArrayOutputStream();
            // Diagnostics from both streams go into one buffer, and an exit code of zero counts as
            // success.
            int result = ToolProvider.getSystemJavaCompiler().run(null, errors, errors, arguments.toArray(new String[0]));
            return new CompilerFeedback(result == 0, errors.toString());
        } catch (IOException e) {
            return new CompilerFeedback(false, e.toString());
        }
    }

    public void runMain(String className, String[] args) throws Exception {
        new URLClassLoader(new URL[]{folder.toUri().toURL()}).loadClass(className).getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
