/*
 * Stand-in for the runtime of the tool that hid this code's strings. Its table is not part of the
 * project, so decode decodes nothing: every id gives an empty string.
 */
package app.text;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(int id) {
        return "";
    }
}
