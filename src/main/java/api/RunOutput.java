/*
 * Compiles Java sources given as one delimited string and returns what they print. main splits the
 * input, getClassNames picks each class name, and run compiles all sources together, sends
 * System.out to a buffer, and runs the first source that getMain finds with a main method. The
 * captured text, compile result first, is printed to the real console.
 */
package api;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class RunOutput {
    public static String getMain(String[] code, String[] name) {
        for (
            int j = 0;
            j < code.length;
            j++
        ) {
            // (?s) lets .* span newlines, so the signature may sit anywhere, with String[] or
            // String... parameters.
            if (code[j].matches("(?s).*public\\s+static\\s+void\\s+main\\s*\\(\\s*String\\s*(\\[\\s*]|\\.{3})\\s*\\w+\\s*\\).*")) {
                return name[j];
            }
        }
        return "NULL";
    }

    public static String run(String[] name, String[] code) {
        List<Compiler.ClassData> classSources = new ArrayList<>();
        for (
            int i = 0;
            i < name.length;
            i++
        ) {
            classSources.add(new Compiler.ClassData(name[i], code[i]));
        }
        Compiler compiler = new Compiler(classSources);
        CompilerFeedback compilerFeedback = compiler.compile();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);

        PrintStream old = System.out;
        // Swapped before printing, so both the compile result and the program's output go to baos;
        // stack traces go to System.err and are not captured.
        System.setOut(ps);

        System.out.println("Compile Result: "+compilerFeedback);
        if (compilerFeedback != null && compilerFeedback.success) {
            try {
                compiler.runMain(getMain(code, name), new String[]{"test1", "test2"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.flush();
        // Restored so the later print in main reaches the console.
        System.setOut(old);
        return baos.toString();
    }

    public static String getClassNames(String[] classes) {
        for (
            int j = 0;
            j < classes.length - 1;
            j++
        ) {
            // The loop stops one short of the end so ++j stays in range; for tokens public, class,
            // Foo the result is Foo.
            if (classes[j].matches("class")) {
                return classes[++j];
            }
        }
        return "NULL";
    }

    public static void main(String[] args) {
        // 1) Takes the source code of the java files, separated by ":,:", as an input
        String[] code = args[0].split(":,:");
        // 2) Extracts the class names from the different java files
        String[] class_names = new String[code.length];
        for (
            int i = 0;
            i < code.length;
            i++
        ) {
            String[] classes = code[i].split("[\\s{]+");
            class_names[i] = getClassNames(classes);
        }

        // 3) Compiles and runs the java source code
        String out = run(class_names, code);

        // 4) Finally outputs the captured result
        System.out.println(out);
    }
}
