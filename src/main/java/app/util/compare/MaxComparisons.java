package app.util.compare;

public final class MaxComparisons {

    private MaxComparisons() {
    }

    /**
     * The greater of a and b; a when they are equal.
     */
    public static Comparable maxOf(Comparable a, Comparable b) {
        return BasicComparisons.compareValues(a, b) >= 0 ? a : b;
    }
}
