/*
 * Tests RunOutput end to end by calling its main with one string of sources and capturing
 * everything it prints. The expected output is a Compile Result line with the CompilerFeedback
 * text, then the program's own output, then a blank line.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class RunOutputTest {
    private static String runOutput(String sources) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is swapped so the run's prints land in the buffer, and finally restores it
        // even if main throws.
        System.setOut(new PrintStream(out));
        try {
            RunOutput.main(new String[]{sources});
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void compilesAndRunsTheMainClassWithTheOtherClass() {
        // Sources are separated by :,:, and the expectations show that the program receives test1
        // and test2 as its first two arguments.
        String output = runOutput("public class Main { public static void main(String[] args) { System.out.println(Greeter.greet(args[0])); } }"
            + ":,:class Greeter { static String greet(String name) { return \"Hello \" + name; } }");
        assertEquals(String.format("Compile Result: Success%nHello test1%n%n"), output);
        assertEquals(String.format("Compile Result: Success%ntest2%n%n"),
            runOutput("public class Main{ public static void main(String... arguments) { System.out.println(arguments[1]); } }"));
    }

    @Test
    public void reportsACompileErrorAndRunsNothing() {
        String output = runOutput("public class Broken { public static void main(String[] args) { System.out.println(args[0]) } }");
        assertTrue(output, output.startsWith("Compile Result: Failed"));
        assertTrue(output, output.contains("Broken.java:1: error: ';' expected"));
        assertFalse(output, output.contains("test1"));
        // A truncated source must also be reported as a compile failure.
        assertTrue(runOutput("public class").startsWith("Compile Result: Failed"));
    }
}
