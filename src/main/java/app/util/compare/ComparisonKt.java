/*
 * Static entry points for comparing values, each passing straight through to BasicComparisons or
 * MaxComparisons. The selector comparators in this package call compareValues through it.
 */
package app.util.compare;

import java.util.Comparator;

public abstract class ComparisonKt extends ComparisonBase {
    public static int compareValues(Comparable a, Comparable b) {
        return BasicComparisons.compareValues(a, b);
    }

    public static Comparable maxOf(Comparable a, Comparable b) {
        return MaxComparisons.maxOf(a, b);
    }

    public static Comparator naturalOrder() {
        return BasicComparisons.naturalOrder();
    }

    public static Comparator reverseOrder() {
        return BasicComparisons.reverseOrder();
    }
}
