/*
 * Sorts objects in ascending order of a key. The selector maps each object to a Comparable, and
 * compare passes the keys in argument order to ComparisonKt.compareValues.
 */
package app.util.compare;

import java.util.Comparator;

import functions.Selector;

public final class SelectorComparator implements Comparator {
    final Selector selector;

    public SelectorComparator(Selector selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ComparisonKt.compareValues((Comparable) this.selector.invoke(a), (Comparable) this.selector.invoke(b));
    }
}
