/*
 * Appends the four strings to sb in argument order; a null string appends as "null".
 */
package app.text.append;

public final class MultiStringAppender {

    public static void appendFourStrings(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }
}
