/*
 * Builds an untitled, non-cancelable dialog, five-sixths of the screen width, in the constructor.
 * show(host, appName) fills in the texts, wires the four buttons to the host activity and shows
 * it.
 */
package com.zalrotia.adcommon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zalrotia.adcommon.R;
import com.zalrotia.adcommon.listener.AgreementClickHandler;

/**
 * The privacy and user-agreement dialog (layout dialog_privacy). It cannot be cancelled: the user
 * agrees or declines. Every button reports to the screen that shows it.
 */
public class PolicyDialog extends Dialog {

    public PolicyDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // Multiplying before dividing keeps integer math closest: a 1080-pixel screen gives 900,
        // and 1079 gives 899 rather than 895.
        getWindow().setLayout(DensityUtils.getScreenWidth(context) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
    }

    /**
     * T must be an Activity that takes the answers. Listeners are set again on each call, so the
     * last host given wins.
     */
    public <T extends Activity & AgreementClickHandler> void show(final T host, String appName) {
        ((TextView) findViewById(R.id.title_tv)).setText(host.getString(R.string.policy_title, appName));
        ((TextView) findViewById(R.id.content_tv)).setText(host.getString(R.string.policy_content, appName));
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the host's handler runs.
                dismiss();
                host.canelClick();
            }
        });
        findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                host.sureClick();
            }
        });
        findViewById(R.id.xieyi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here: the dialog stays open beneath whatever the host shows for the
                // agreement.
                host.xieyiClick();
            }
        });
        findViewById(R.id.yinsi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.yinsiClick();
            }
        });
        show();
    }
}
