/*
 * Orders Comparable values with null before any non-null one. compareValues keeps that rule, and
 * both Comparator factories delegate to it, reverseOrder by swapping its arguments.
 */
package app.util.compare;

import java.util.Comparator;

/**
 * Compares Comparable values, null ordered before any other value.
 */
public final class BasicComparisons {

    private BasicComparisons() {
    }

    @SuppressWarnings("unchecked")
    public static int compareValues(Comparable a, Comparable b) {
        // The same reference, including both null, gives 0 before either null check runs.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public static Comparator naturalOrder() {
        return new Comparator<Comparable>() {
            @Override
            public int compare(Comparable a, Comparable b) {
                return compareValues(a, b);
            }
        };
    }

    public static Comparator reverseOrder() {
        return new Comparator<Comparable>() {
            @Override
            public int compare(Comparable a, Comparable b) {
                // Swapping the arguments reverses the whole order, so nulls sort last here.
                return compareValues(b, a);
            }
        };
    }
}
