package app.util;

import java.util.Arrays;

public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Copies array to the given size, filling the added places with its last element, e.g.
     * {12, 20} to 4 gives {12, 20, 20, 20}. An empty array is filled with 0.
     */
    public static int[] expandToSizeWithLastElement(int[] array, int size) {
        int[] result = Arrays.copyOf(array, size);
        if (array.length > 0) {
            Arrays.fill(result, Math.min(array.length, size), size, array[array.length - 1]);
        }
        return result;
    }
}
