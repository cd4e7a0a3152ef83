package com.selvatec.testapp.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog shown while the promotion side starts.
 */
public class LoadingStartDialog extends Dialog {
    public LoadingStartDialog(Context context) {
        super(context);
    }
}
