package functions;

/**
 * Picks the key of an object, e.g. the value a comparator orders by.
 */
public interface Selector<T, R> {
    R invoke(T t);
}
