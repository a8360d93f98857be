/*
 * Wraps another TransformationMethod so that displayed text gets emoji spans: the delegate, if
 * any, transforms first, and its result goes to EmojiCompat.process only when loading has
 * succeeded (state 1).
 */
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

class EmojiTransformationMethod implements TransformationMethod {
    private final TransformationMethod delegate;

    EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    public TransformationMethod getOriginalTransformationMethod() {
        return this.delegate;
    }

    public CharSequence getTransformation(CharSequence charSequence, View view) {
        // In the layout editor the raw text is shown, bypassing both the delegate and EmojiCompat.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // A null result, or any load state other than succeeded, returns the text exactly as the
        // delegate produced it.
        return (charSequence == null || EmojiCompat.get().getLoadState() != 1) ? charSequence : EmojiCompat.get().process(charSequence);
    }

    /**
     * Focus changes are only forwarded; nothing happens without a delegate.
     */
    public void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
