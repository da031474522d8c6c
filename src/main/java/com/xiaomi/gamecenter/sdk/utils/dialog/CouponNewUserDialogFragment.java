/*
 * Shows the new-user coupon offer as a centred dialog with a transparent background, a receive
 * view and a close image, and reports when it is shown and when it is dismissed. Clicks go to
 * ReceiveClickListener and CouponNewUserCloseListener, which are given this fragment. markReceived
 * sets received. onDismiss reports a cancel click only while received is still false. When the
 * orientation changes, the background image is resized to 250dp on one side. Reports are tied to
 * the static SDKAccountUtil.appEntry.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.report.ReportData;
import com.xiaomi.gamecenter.sdk.utils.DisplayUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtil;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;
import com.xiaomi.gamecenter.sdk.utils.SDKAccountUtil;

public class CouponNewUserDialogFragment extends DialogFragment {

    /**
     * Only markReceived sets this. onDismiss reads it to decide whether to report a cancel.
     */
    boolean received;

    private AlertDialogListener listener;

    /**
     * A static helper that sets received on the given fragment and returns true in every case.
     */
    static boolean markReceived(CouponNewUserDialogFragment fragment) {
        fragment.received = true;
        return true;
    }

    public final void clearListener() {
        listener = null;
    }

    private ImageView backgroundView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // backgroundView is null until onCreateDialog has run, so an orientation change before
            // then changes nothing.
            if (backgroundView != null) {
                // In landscape the height is fixed at 250dp and the width wraps. In portrait the
                // width is 250dp and the height wraps. These new params replace the ones from the
                // layout.
                backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(getActivity(),
                        250)));
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (backgroundView != null) {
                backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                        DisplayUtils.dpToPx(getActivity(), 250),
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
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
                ResourceUtils.getLayoutId(activity, "mio_coupon_newuser_dialog"), null);

        TextView receiveView = (TextView) contentView.findViewById(ResourceUtil
                .getId(activity, "mio_tv_receive"));
        ImageView closeView = (ImageView) contentView.findViewById(ResourceUtil
                .getId(activity, "mio_tv_close"));
        this.backgroundView = (ImageView) contentView.findViewById(ResourceUtil
                .getId(activity, "mio_coupon_bg"));

        final AlertDialog dialog = builder.create();

        // AlertDialog installs its own layout when it is first shown. The custom view is therefore
        // set on the window after show() so that it replaces that layout.
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This removes the default dialog frame, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and touches outside the dialog both dismiss it. That reaches onDismiss and
        // counts as a cancel unless received was set.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        receiveView.setOnClickListener(new ReceiveClickListener(this));
        closeView.setOnClickListener(new CouponNewUserCloseListener(this));

        // This is reported each time the fragment builds its dialog.
        ReportData.reportView("view_show_newuser_quan", SDKAccountUtil.appEntry);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cancel is reported under the same view name used for the show report.
        if (!received) {
            ReportData.reportClick("view_show_newuser_quan", "", "click_cancel_2",
                    SDKAccountUtil.appEntry);
        }
    }
}
