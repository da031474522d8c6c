/*
 * Shows the rating request at most once. showOnce returns early when the stored flag is already
 * true or the activity is finishing; otherwise it saves the flag, then builds and shows the
 * dialog. The constructor sizes the window, sets the content text and wires both buttons, and each
 * button closes the dialog first.
 */
package com.zalrotia.adcommon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zalrotia.adcommon.R;
import com.zalrotia.adcommon.util.DensityUtils;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

/**
 * Asks for a rating in the app store (layout comment_dialog). It is shown once in the app's life:
 * "好评" opens the app's page in the store, "取消" closes it.
 */
public class CommentDialog extends Dialog {

    private static final String SHOWN_KEY = "commentDialogShown";

    public static void showOnce(Activity activity, String content) {
        // The cast unboxes whatever is stored under the key, or false when nothing is.
        if ((boolean) SharedPrefsUtils.get(SHOWN_KEY, false) || activity.isFinishing()) {
            return;
        }
        // The flag is saved before showing, so leaving the dialog by the back key still counts as
        // its one showing.
        SharedPrefsUtils.put(SHOWN_KEY, true);
        new CommentDialog(activity, content).show();
    }

    private CommentDialog(final Activity activity, String content) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_dialog);
        // The width is four fifths of the screen: on a 1080-pixel-wide screen, 1080 * 4 / 5 = 864.
        // The height follows the content.
        getWindow().setLayout(DensityUtils.getScreenWidth(activity) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.content_tv)).setText(content);
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.comment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the store is opened, so it is gone whether or not a
                // store app answers.
                dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no app store on this phone
                }
            }
        });
    }
}
