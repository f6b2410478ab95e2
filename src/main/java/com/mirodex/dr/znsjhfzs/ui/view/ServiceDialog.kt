/*
 * Builds a modal dialog from dialog_service. builder inflates the layout, sizes the window and
 * wires four views: two start the agreement screens and leave the dialog showing, and two dismiss
 * it and then call their stored listener. builder must run before show, because dialog is lateinit
 * and show throws before it is set. Listeners may be set before or after builder, since the click
 * lambdas read the fields only when clicked.
 */
package com.mirodex.dr.znsjhfzs.ui.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.ClauseActivity
import com.mirodex.dr.znsjhfzs.ui.activity.agreement.PrivateActivity

/**
 * Consent dialog for the user agreement and the privacy policy. Back and outside taps do not
 * close it: the user must agree or disagree.
 */
class ServiceDialog(private val context: Activity) {

    private lateinit var dialog: Dialog
    private var onClickItemListener: OnClickItemListener? = null
    private var onCancelClickListener: OnCancelClickListener? = null

    fun builder(): ServiceDialog {
        // Inflated with a null parent, so the root's layout params are dropped and the setLayout
        // call below decides the size.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_service, null)
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Width is 85% of the screen; for example, 1080 px gives 918 px. The call is skipped when
        // the dialog has no window.
        dialog.window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        view.findViewById<TextView>(R.id.tv_user_agreement).click {
            context.startActivity(Intent(context, ClauseActivity::class.java))
        }
        view.findViewById<TextView>(R.id.tv_privacy_policy).click {
            context.startActivity(Intent(context, PrivateActivity::class.java))
        }
        // Dismisses before calling back, so the listener runs with the dialog already closed; with
        // no listener set, the dialog simply closes.
        view.findViewById<TextView>(R.id.btn_agree).click {
            dialog.dismiss()
            onClickItemListener?.onItemClick()
        }
        view.findViewById<TextView>(R.id.btn_disagree).click {
            dialog.dismiss()
            onCancelClickListener?.onCancelClick()
        }
        return this
    }

    fun setOnClickItemListener(listener: OnClickItemListener): ServiceDialog {
        onClickItemListener = listener
        return this
    }

    fun setOnCancelListener(listener: OnCancelClickListener): ServiceDialog {
        onCancelClickListener = listener
        return this
    }

    fun show() {
        dialog.show()
    }

    interface OnClickItemListener {
        fun onItemClick()
    }

    interface OnCancelClickListener {
        fun onCancelClick()
    }
}
