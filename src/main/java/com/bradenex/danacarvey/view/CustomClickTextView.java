/*
 * A CustomTextView that drops to 70% opacity while pressed and returns to full opacity on release.
 * A view that is disabled at construction also starts dimmed.
 */
package com.bradenex.danacarvey.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomClickTextView extends CustomTextView {

    private boolean isDefaultBg;

    public CustomClickTextView(Context context) {
        super(context);
        init();
    }

    public CustomClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Enabled state is checked only here, so a later setEnabled call does not change the alpha.
     */
    private void init() {
        if (!this.isEnabled()) {
            this.setAlpha(0.7f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // A release always restores alpha 1, whatever the enabled state.
        if (pressed) {
            this.setAlpha(0.7f);
        } else {
            this.setAlpha(1f);
        }
        super.setPressed(pressed);
    }
}
