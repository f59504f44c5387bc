/*
 * Appends prefix, the single char and suffix to sb, in that order.
 */
package app.text.chars;

public final class CharAppender {

    public static void appendStringCharString(StringBuilder sb, String prefix, char c, String suffix) {
        sb.append(prefix);
        sb.append(c);
        sb.append(suffix);
    }
}
