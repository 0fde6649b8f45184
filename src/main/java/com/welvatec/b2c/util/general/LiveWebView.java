/*
 * A WebView subclass whose only change is that it always reports itself as a text editor to the
 * input method system.
 */
package com.welvatec.b2c.util.general;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LiveWebView extends WebView {

    public LiveWebView(Context context) {
        super(context);
    }

    public LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true regardless of focus or page content, so keyboard handling treats the view as
     * editable.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
