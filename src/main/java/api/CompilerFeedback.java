/*
 * Holds whether compilation succeeded and the compiler messages, which toString shows only on
 * failure.
 */
package api;

public class CompilerFeedback {
    public boolean success;
    public String messages;

    public CompilerFeedback(boolean success, String messages) {
        this.success = success;
        this.messages = messages;
    }

    @Override
    public String toString() {
        return success ? "Success" : "Failed\n" + messages;
    }
}
