package emoji.widget;

import android.text.Selection;
import android.text.Spannable;

/**
 * Puts a text selection back after emoji processing has rewritten the spans of the text.
 * A negative bound means that end of the selection was not set.
 */
final class SelectionHelper {

    private SelectionHelper() {
    }

    static void updateSelection(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }
}
