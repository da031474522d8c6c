/*
 * Wraps a plain Dialog built once in the constructor from the layout; showDialog may show it
 * again, and the chosen radio button is read only when confirm is tapped.
 */
package com.peldevik.formatconverter.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Shows the price and lets the user choose the pay type; "确认支付" closes it and hands the type
 * (ALIPAY or WEIXIN) to the listener.
 */
public class ZhiFuDialog {

    public static final int ALIPAY = 0;

    public static final int WEIXIN = 1;

    public interface OnPayListener {
        void onPay(int zhiFuType);
    }

    private final Dialog dialog;

    private OnPayListener listener;

    public ZhiFuDialog(Activity activity, String price) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.choose_pay_type_dialog);
        if (dialog.getWindow() != null) {
            // Transparent so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((TextView) dialog.findViewById(R.id.zhifu_price)).setText(activity.getString(R.string.zhifu_price, price));
        final RadioGroup type = dialog.findViewById(R.id.zhifu_type);
        dialog.findViewById(R.id.zhifu_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, and even when none is set.
                dialog.dismiss();
                if (listener != null) {
                    // Only the WEIXIN button gives WEIXIN; any other button, or none checked (-1),
                    // gives ALIPAY.
                    listener.onPay(type.getCheckedRadioButtonId() == R.id.zhifu_weixin ? WEIXIN : ALIPAY);
                }
            }
        });
    }

    public ZhiFuDialog setOnPayListener(OnPayListener listener) {
        this.listener = listener;
        // Returns this for chaining; the listener is read at tap time.
        return this;
    }

    public void showDialog() {
        dialog.show();
    }
}
