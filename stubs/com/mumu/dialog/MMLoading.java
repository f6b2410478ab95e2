// Stand-in for the MMLoading class of the com.mumu.dialog library, written for this project:
// a plain Dialog, built in code, showing a spinner next to a message.
package com.mumu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A Builder collects the message (empty by default) and two cancel flags (both true by default),
 * and create passes them to the private constructor that builds the dialog.
 */
public class MMLoading extends Dialog {

    private MMLoading(Context context, String message, boolean cancelable, boolean cancelOutside) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOutside);
    }

    public static class Builder {
        private final Context context;
        private String message = "";
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public MMLoading create() {
            return new MMLoading(context, message, cancelable, cancelOutside);
        }
    }
}
