/*
 * The constructor inflates the layout, sizes the window to four fifths of the screen width, and
 * fills the title, content and button texts. It then attaches click handlers that dismiss the
 * dialog and call the listener, skipping the call when none is set. The handlers read the listener
 * field only when pressed, so setListener may come any time before a click; it returns the dialog
 * for chaining.
 */
package com.zalrotia.adcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zalrotia.adcommon.R;
import com.zalrotia.adcommon.util.DensityUtils;

/**
 * A question with a cancel and a confirm button (layout sure_dialog). Either button closes the
 * dialog and then tells the listener. The dialog may be kept and shown again.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Null until setListener is called. The back key closes the dialog without calling either
     * method, because no cancel listener is registered.
     */
    private ConfirmDialogListener listener;

    /**
     * A null cancelText leaves only the confirm button.
     */
    public ConfirmDialog(Context context, String content, String cancelText, String confirmText, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sure_dialog);
        // On a 720-pixel-wide screen this gives 720 * 4 / 5 = 576 pixels, with the height
        // following the content.
        getWindow().setLayout(DensityUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        ((TextView) findViewById(R.id.content_tv)).setText(content);
        TextView cancelView = findViewById(R.id.cancel_tv);
        TextView confirmView = findViewById(R.id.confirm_tv);
        confirmView.setText(confirmText);
        // The hidden button keeps its click handler, but a GONE view takes no clicks.
        if (cancelText == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that shows this same dialog again is not
                // closed by the handler afterwards.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Titled "提示", with "取消" and "确定".
     */
    public ConfirmDialog(Context context, String content) {
        this(context, content, context.getString(R.string.dialog_cancel), context.getString(R.string.sure),
                context.getString(R.string.tishi));
    }

    public ConfirmDialog setListener(ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
