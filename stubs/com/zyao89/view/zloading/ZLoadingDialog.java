// Stand-in for the ZLoadingDialog class of the com.zyao89 zloading library, written for this
// project: a plain Dialog holding a spinner; dismiss() is safe when it was never shown.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class ZLoadingDialog extends Dialog {

    public ZLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
