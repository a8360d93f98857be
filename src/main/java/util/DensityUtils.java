package util;

/**
 * The same dp to px conversion as DisplayUtils, under the name the tag views use.
 */
public class DensityUtils extends DisplayUtils {
}
