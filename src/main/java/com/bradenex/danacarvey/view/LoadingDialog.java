package com.bradenex.danacarvey.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs; the caller dismisses it.
 */
public class LoadingDialog {
    public static Dialog show(Activity act) {
        Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(act));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
