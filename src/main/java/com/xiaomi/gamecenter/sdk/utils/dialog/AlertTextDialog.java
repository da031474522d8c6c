/*
 * Builds and shows a two-button text alert from a layout looked up by resource name. It fills in
 * the title and button texts and gives each button its own click listener. Constructing the object
 * shows the dialog, and dismissDialog closes it and clears the listener.
 */
package com.xiaomi.gamecenter.sdk.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.utils.ResourceUtil;

public class AlertTextDialog {

    private TextView titleView;
    private TextView positiveView;
    private TextView negativeView;
    private Context context;
    /**
     * dismissDialog sets this to null, and that null is what marks the dialog as already closed.
     */
    AlertDialog dialog;
    AlertDialogListener listener;

    public AlertTextDialog(Context context, AlertDialogListener listener, String title, String positive, String negative) {
        this.context = context;
        this.listener = listener;
        this.dialog = new AlertDialog.Builder(this.context).create();
        View view = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(this.context, "mio_text_alert_dialog"), null);
        this.dialog.setView(view);
        this.titleView = (TextView) view.findViewById(ResourceUtil.getId(this.context, "mio_tv_title"));
        this.titleView.setText(title);
        this.positiveView = (TextView) view.findViewById(ResourceUtil.getId(this.context, "mio_tv_positive"));
        this.positiveView.setText(positive);
        this.negativeView = (TextView) view.findViewById(ResourceUtil.getId(this.context, "mio_tv_negative"));
        this.negativeView.setText(negative);
        // Each click listener gets this wrapper instead of the caller's listener. This lets it
        // reach dialog and listener through the package-visible fields.
        this.positiveView.setOnClickListener(new PositiveClickListener(this));
        this.negativeView.setOnClickListener(new NegativeClickListener(this));

        // Showing is the last step, so the texts and listeners are all in place before the dialog
        // appears.
        this.dialog.show();
    }

    // 关闭对话框并释放监听器
    static void dismissDialog(AlertTextDialog alertTextDialog) {
        // A second call finds dialog null and does nothing.
        if (alertTextDialog.dialog != null) {
            // The listener is cleared before dismiss, so the closed dialog holds no reference to
            // the caller's callback.
            alertTextDialog.listener = null;
            alertTextDialog.dialog.dismiss();
            alertTextDialog.dialog = null;
        }
    }

}
