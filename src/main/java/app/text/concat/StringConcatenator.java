package app.text.concat;

public final class StringConcatenator {

    public static String concatToString(String str, Object obj) {
        // Null becomes "null", so ("a", null) gives "anull".
        return str + obj;
    }
}
