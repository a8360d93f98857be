package app.util.compare;

/**
 * Common base of the comparison helpers.
 */
public abstract class ComparisonBase {
}
