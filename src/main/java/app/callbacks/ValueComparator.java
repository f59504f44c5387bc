/*
 * Supplies three orderings through one Comparator class. The kind code decides whether compare
 * hands two byte arrays to TokenContents.a or FontProvider.a, or two LinkSpec objects to
 * LinkifyCompat.a.
 */
package app.callbacks;

public final class ValueComparator implements java.util.Comparator {
    public final int kind;

    public ValueComparator(int kind) {
        this.kind = kind;
    }

    public static final ValueComparator TOKEN_ORDER = new ValueComparator(0);
    public static final ValueComparator FONT_ORDER = new ValueComparator(1);
    public static final ValueComparator LINK_ORDER = new ValueComparator(2);

    @Override
    public final int compare(Object o1, Object o2) {
        // Any kind other than 0 or 1 uses the LinkSpec branch; arguments of the wrong type for the
        // kind throw ClassCastException.
        switch (kind) {
            case 0:
                return androidx.browser.trusted.TokenContents.a((byte[]) o1, (byte[]) o2);
            case 1:
                return androidx.core.provider.FontProvider.a((byte[]) o1, (byte[]) o2);
            default:
                return androidx.core.text.util.LinkifyCompat.a((androidx.core.text.util.LinkifyCompat.LinkSpec) o1, (androidx.core.text.util.LinkifyCompat.LinkSpec) o2);
        }
    }
}
