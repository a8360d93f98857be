package util;

import android.content.Context;

/**
 * dp to px conversion with the screen density read in init.
 */
public class DisplayUtils {

    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
