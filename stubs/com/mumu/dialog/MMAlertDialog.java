// Stand-in for the MMAlertDialog class of the com.mumu.dialog library, written for this project:
// builds, shows and returns an android.app.AlertDialog with an optional cancel button.
package com.mumu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMAlertDialog {

    public static AlertDialog showDialog(Context context, String title, String message,
                                         String cancelText, String confirmText, boolean cancelable,
                                         DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, confirmListener);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
