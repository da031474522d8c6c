/*
 * Shows the coupon-received dialog with the coupon amount and a close image, and reports when it
 * is shown and when it is dismissed. setCouponInfo has to be called before the dialog is created,
 * or the value text keeps whatever the layout sets. The amount is divided by 100 and formatted
 * into a string resource, and long results get a smaller text size. Orientation changes resize the
 * background and the receive view's height and change the value text size. onDismiss reports a
 * cancel unless markReceived has set received.
 */
package com.xiaomi.gamecenter.sdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.bean.ActivityCouponInfo;
import com.xiaomi.gamecenter.sdk.oauth.R;
import com.xiaomi.gamecenter.sdk.report.ReportData;
import com.xiaomi.gamecenter.sdk.utils.DisplayUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtil;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;
import com.xiaomi.gamecenter.sdk.utils.SDKAccountUtil;

public class CouponReceiveDialogFragment extends DialogFragment {

    /**
     * Only markReceived sets this. onDismiss reads it.
     */
    boolean received;

    AlertDialogListener listener;

    /**
     * A static helper that sets received on the given fragment and returns true in every case.
     */
    static boolean markReceived(CouponReceiveDialogFragment fragment) {
        fragment.received = true;
        return true;
    }

    public final void clearListener() {
        listener = null;
    }

    /**
     * These three views are assigned in onCreateDialog. onConfigurationChanged does nothing until
     * all three are set.
     */
    private TextView valueView;
    private TextView receiveView;
    private ImageView backgroundView;

    /**
     * Kept only in this field and not in saved fragment state. If it is null, or its coupon is
     * null, onCreateDialog leaves the value text unchanged.
     */
    private ActivityCouponInfo couponInfo;

    public final void setCouponInfo(ActivityCouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses a 270dp-tall background, an 80dp-tall receive view and value text at
            // 26sp. Portrait uses a 290dp-wide background, a 100dp-tall receive view and text at
            // 33sp.
            if (backgroundView != null && receiveView != null && valueView != null) {
                backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(getActivity(),
                        270)));

                // The receive view's existing params are changed in place and set again, so only
                // width and height differ and its other layout settings stay.
                ViewGroup.LayoutParams receiveParams = receiveView.getLayoutParams();
                receiveParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                receiveParams.height = DisplayUtils.dpToPx(
                        getActivity(), 80);
                receiveView.setLayoutParams(receiveParams);


                // This size replaces any size chosen in onCreateDialog, including the 25 used for
                // long amounts.
                valueView.setTextSize(26);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (backgroundView != null && receiveView != null && valueView != null) {
                backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                        DisplayUtils.dpToPx(getActivity(), 290),
                        RelativeLayout.LayoutParams.WRAP_CONTENT));


                ViewGroup.LayoutParams receiveParams = receiveView.getLayoutParams();
                receiveParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                receiveParams.height = DisplayUtils.dpToPx(
                        getActivity(), 100);
                receiveView.setLayoutParams(receiveParams);


                valueView.setTextSize(33);


            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Activity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View contentView = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "mio_coupon_receive_dialog"), null);

        ImageView closeView = (ImageView) contentView.findViewById(ResourceUtil
                .getId(activity, "mio_tv_close"));
        this.backgroundView = (ImageView) contentView.findViewById(ResourceUtil
                .getId(activity, "mio_coupon_bg"));
        valueView = (TextView) contentView.findViewById(ResourceUtil.getId(activity,
                "mio_tv_coupon_value"));
        receiveView = (TextView) contentView.findViewById(ResourceUtil.getId(activity,
                "mio_tv_receive"));

        // Both couponInfo and its coupon must be non-null for the amount to be shown.
        if (couponInfo != null && couponInfo.coupon != null) {
            // The amount is divided by 100f, so an amount of 1250 goes into the resource's format
            // string as the float 12.5.
            valueView.setText(String.format(activity.getResources().getString(R.string
                    .payment_receive_coupon), couponInfo.coupon.amount / 100f));
            // The length check counts the whole formatted string, including any text from the
            // resource. A result longer than 9 characters drops to size 25.
            if (valueView.getText().length() > 9){
                valueView.setTextSize(25);
            }
        }

        final AlertDialog dialog = builder.create();

        // AlertDialog installs its own layout on first show. The custom view is therefore set on
        // the window after show() so that it replaces that layout.
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches dismiss the dialog, which leads to onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        closeView.setOnClickListener(new CouponReceiveCloseListener(this));

        // Reported each time the fragment builds its dialog, under the success view name.
        ReportData.reportView("view_show_newuser_quan_success", SDKAccountUtil.appEntry);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cancel is reported under the success view name and is skipped once markReceived has
        // set received.
        if (!received) {
            ReportData.reportClick("view_show_newuser_quan_success", "", "click_cancel_2",
                    SDKAccountUtil.appEntry);
        }

    }
}
