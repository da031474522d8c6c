/*
 * Shows a dialog with a picture taken from an ActivityWindowInfo, a close icon, a check toggle and
 * a confirm button. The caller sets the window info, the account flag and the app entry before the
 * dialog is built. The window info and the account flag survive recreation through the saved-state
 * Bundle, with the info stored as Gson JSON. onCreateDialog inflates the layout, picks the picture
 * for the current orientation, attaches listeners that get this fragment and an account-type
 * string, and reports an exposure event. onConfigurationChanged later resizes the picture when the
 * orientation changes.
 */
package com.xiaomi.gamecenter.sdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.duck.Duck;
import com.xiaomi.gamecenter.sdk.bean.ActivityWindowInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.oauth.R;
import com.xiaomi.gamecenter.sdk.report.ReportData;
import com.xiaomi.gamecenter.sdk.utils.DisplayUtils;
import com.xiaomi.gamecenter.sdk.utils.RoundTransform;
import com.xiaomi.gamecenter.sdk.utils.SDKAccountUtil;
import com.xiaomi.gson.Gson;

public class ActivityWindowInfoDialogFragment extends DialogFragment {
    private ImageView pictureView;
    /**
     * isChecked is never written to the saved state, so a recreated dialog always starts
     * unchecked.
     */
    boolean isMiAccount = false;
    boolean isChecked = false;

    ActivityWindowInfo windowInfo;
    private MiAppEntry appEntry;
    private ActivityWindowTask pendingTask;

    /**
     * With a null context the text view keeps whatever drawable it had, since nothing is set.
     */
    static void setCheckDrawable(TextView checkTextView, Context context, boolean isChecked) {
        if(null != context){
            checkTextView.setCompoundDrawablesWithIntrinsicBounds(isChecked?
                            context.getResources().getDrawable(R.drawable.ic_activity_window_checked) :
                            context.getResources().getDrawable(R.drawable.ic_activity_window_normal)
                    ,
                    null, null, null);
        }
    }

    public final void clearTask() {
        this.pendingTask = null;
    }

    public final void setWindowInfo(ActivityWindowInfo windowInfo) {
        this.windowInfo = windowInfo;
    }

    public final void setAppEntry(MiAppEntry appEntry) {
        this.appEntry = appEntry;
    }

    public final void setMiAccount(boolean isMiAccount) {
        this.isMiAccount = isMiAccount;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
        if (layoutParams != null) {
            // Landscape gives a fixed 400x190 dp picture. Portrait gives a square as wide as the
            // screen minus 20 dp. For example, with a 1080 px screen at density 3, 20 dp is 60 px,
            // so the picture is 1020x1020 px. Any other orientation leaves the size unchanged.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                if (pictureView != null) {
                    layoutParams.width = DisplayUtils.dpToPx(getActivity(), 400.0F);
                    layoutParams.height = DisplayUtils.dpToPx(getActivity(), 190.0F);
                    pictureView.setLayoutParams(layoutParams);
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                if (pictureView != null) {
                    layoutParams.width = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dpToPx(getActivity(), 20.0F);
                    layoutParams.height = layoutParams.width;
                    pictureView.setLayoutParams(layoutParams);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated fragment gets back the window info and account type it was shown with.
            windowInfo = new Gson().fromJson(savedInstanceState.getString("windowInfo"), ActivityWindowInfo.class);
            isMiAccount = savedInstanceState.getBoolean("isMiAccount");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // appEntry and pendingTask are not saved, so after recreation they keep their defaults
        // unless the caller sets them again.
        outState.putString("windowInfo", new Gson().toJson(windowInfo));
        outState.putBoolean("isMiAccount", isMiAccount);
    }

    /**
     * setWindowInfo must be called before the dialog is first built; a recreated fragment restores
     * windowInfo in onCreate.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.mio_activity_windowinfo, null);
        pictureView = (ImageView) contentView.findViewById(R.id.mio_aw_iv_ad);
        ImageView closeImg = (ImageView) contentView.findViewById(R.id.mio_aw_iv_close);
        final TextView checkTextView = (TextView) contentView.findViewById(R.id.mio_aw_tv_check);
        TextView confrimTextView = (TextView) contentView.findViewById(R.id.mio_aw_tv_confirm);
        setCheckDrawable(checkTextView,activity,this.isChecked);
        // The same account string labels the exposure report and is passed to all three click
        // listeners.
        final String accountType = this.isMiAccount ? "mi_account" : "others_account";
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (windowInfo.getButtonUsed() == 0) {
            if (isMiAccount) {
                confrimTextView.setText(windowInfo.getButtonName());
            } else {
                confrimTextView.setText(R.string.activity_window_go_login);
            }

        } else {
            if (isMiAccount) {
                confrimTextView.setText(R.string.activity_window_i_know);
            } else {
                confrimTextView.setText(R.string.activity_window_go_login);
            }
        }


        // The picture URL is chosen from the orientation at build time. A later rotation only
        // resizes the view and does not switch to the other picture.
        String pictureUrl = isLandscape ? windowInfo.getPictureHorizon() : windowInfo.getPictureVertical();

        // Any exception from the loader chain is printed and swallowed, so the dialog is still
        // built and shown, just without the picture.
        try {
            Duck.a(activity)
                    .a(pictureUrl)
                    .a(new ColorDrawable(activity.getResources().getColor(R.color.text_color_white_50)))
                    .b(new ColorDrawable(activity.getResources().getColor(R.color.text_color_white_50)))
                    .a(new RoundTransform(activity))
                    .a()
                    .c()
                    .a(pictureView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog alertDialog = builder.create();
        // show() comes before setContentView so that the AlertDialog installs its own layout
        // first. Setting the content earlier would let that default layout replace contentView.
        alertDialog.show();
        alertDialog.getWindow().setContentView(contentView);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // MATCH_PARENT width lets the layout set the picture's size, and the transparent
        // background removes the default dialog frame around it.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        closeImg.setOnClickListener(new CloseClickListener(this,accountType));
        checkTextView.setOnClickListener(new CheckClickListener(this,activity,checkTextView,accountType));
        confrimTextView.setOnClickListener(new ConfirmClickListener(this,accountType));

        // onCreateDialog runs again whenever the fragment is recreated, for example after a
        // configuration change that is not handled in place. Each such rebuild sends another
        // exposure report for the same activity id.
        ReportData.report("quan_activity_exposure", SDKAccountUtil.currentAccount, accountType, "QUAN_ACTIVITY_ID", windowInfo.getActivityId());
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
