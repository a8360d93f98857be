/*
 * Keeps an EditText's text run through EmojiCompat as the user types. onTextChanged processes just
 * the newly inserted range once EmojiCompat has loaded. Otherwise it registers one cached
 * EditTextInitCallback, so that when loading succeeds, processEditText reprocesses the whole text
 * and restores the selection. The enabled flag, together with allowUnconfigured and
 * EmojiCompat.isConfigured(), gates all of this, and setEnabled drops any pending callback
 * whenever the flag changes.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {
    private final boolean allowUnconfigured;
    private boolean enabled;
    private final EditText editText;
    private EmojiCompat.InitCallback initCallback;
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int replaceStrategy = 0;

    /**
     * Holds the EditText only weakly, so a pending registration does not keep the view alive; if
     * the view has been collected, get() yields null and processEditText returns without work.
     */
    private static class EditTextInitCallback extends EmojiCompat.InitCallback {
        private final Reference<EditText> mViewRef;

        EditTextInitCallback(EditText editText) {
            this.mViewRef = new WeakReference(editText);
        }

        public void onInitialized() {
            super.onInitialized();
            EmojiTextWatcher.processEditText((EditText) this.mViewRef.get(), 1);
        }
    }

    EmojiTextWatcher(EditText editText, boolean allowUnconfigured) {
        this.editText = editText;
        this.allowUnconfigured = allowUnconfigured;
        this.enabled = true;
    }

    private EmojiCompat.InitCallback getInitCallback() {
        if (this.initCallback == null) {
            this.initCallback = new EditTextInitCallback(this.editText);
        }
        return this.initCallback;
    }

    /**
     * Acts only on EmojiCompat's succeeded load state (1) and on a view attached to a window; the
     * selection bounds are read before process() and handed to SelectionHelper afterwards.
     */
    static void processEditText(EditText editText, int loadState) {
        if (loadState != 1) {
            return;
        }
        if (editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat.get().process(editable);
            SelectionHelper.updateSelection(editable, selectionStart, selectionEnd);
        }
    }

    /**
     * Skips when disabled, or when EmojiCompat is not configured and unconfigured use was not
     * allowed.
     */
    private boolean shouldSkip() {
        if (this.enabled && (this.allowUnconfigured || EmojiCompat.isConfigured())) {
            return false;
        }
        return true;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    void setReplaceStrategy(int replaceStrategy) {
        this.replaceStrategy = replaceStrategy;
    }

    void setMaxEmojiCount(int maxEmojiCount) {
        this.maxEmojiCount = maxEmojiCount;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int lengthAfter) {
        // Edits that shrink the text (before > lengthAfter), including pure deletions, are
        // ignored, as is any text that is not Spannable.
        if (this.editText.isInEditMode() || shouldSkip() || before > lengthAfter || !(charSequence instanceof Spannable)) {
            return;
        }
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState != 0) {
            if (loadState == 1) {
                // Only the inserted span is scanned, capped by maxEmojiCount and using
                // replaceStrategy: typing 2 characters at offset 5 processes 5 to 7.
                EmojiCompat.get().process((Spannable) charSequence, start, start + lengthAfter, this.maxEmojiCount, this.replaceStrategy);
                return;
            }
            // The failed state (2) ends here; loading (0) and the not-yet-started default state
            // (3) fall through and wait for initialization.
            if (loadState != 3) {
                return;
            }
        }
        EmojiCompat.get().registerInitCallback(getInitCallback());
    }

    public void setEnabled(boolean enabled) {
        // Any real change unregisters the pending callback; re-enabling reprocesses the whole text
        // at once if loading has already succeeded.
        if (this.enabled != enabled) {
            if (this.initCallback != null) {
                EmojiCompat.get().unregisterInitCallback(this.initCallback);
            }
            this.enabled = enabled;
            if (this.enabled) {
                processEditText(this.editText, EmojiCompat.get().getLoadState());
            }
        }
    }
}
