package app.ui.widgets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Infers soft keyboard state on every global layout by comparing the visible window frame with the
 * root view height.
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final List<KeyboardListener> listeners;

    public KeyboardVisibilityDetector(View view, boolean immediate) {
        this.view = view;
        listeners = new LinkedList<>();

        // Registered in the constructor, so callbacks begin with the next layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        // Example: a root height of 2000 gives a threshold of 300, and a visible bottom of 1200
        // gives 800, which counts as shown. A small gap such as a navigation bar stays below the
        // threshold.
        if (keypadHeight > screenHeight * 0.15) {
            // 0.15 ratio is perhaps enough to determine keypad height.
            // keyboard is opened
            onKeyboardShown(keypadHeight);
        } else {
            // keyboard is closed
            onKeyboardHidden();
        }
    }

    /**
     * Called on every layout pass, so listeners can get repeated shown or hidden calls with no
     * change in state. Null listeners are skipped.
     */
    public final void onKeyboardShown(int keyboardHeight) {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    public final void onKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden();
    }
}
