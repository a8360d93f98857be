/*
 * Sorts objects in descending order of a key. The selector maps each object to a Comparable, and
 * compare swaps the two keys before passing them to ComparisonKt.compareValues.
 */
package app.util.compare;

import java.util.Comparator;

import functions.Selector;

public final class ReverseSelectorComparator implements Comparator {
    final Selector selector;

    public ReverseSelectorComparator(Selector selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ComparisonKt.compareValues((Comparable) this.selector.invoke(b), (Comparable) this.selector.invoke(a));
    }
}
