package validation;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns value; a null value throws NullPointerException naming it.
     */
    public static <T> T notNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " may not be null");
        }
        return value;
    }
}
