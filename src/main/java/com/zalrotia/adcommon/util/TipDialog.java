/*
 * Builds a ConfirmDialog whose texts come from three string resources of the given context, with
 * null passed for one of its arguments.
 */
package com.zalrotia.adcommon.util;

import android.content.Context;

import com.zalrotia.adcommon.R;
import com.zalrotia.adcommon.dialog.ConfirmDialog;

/**
 * The tip of the reset-password screen for a verification code that does not arrive; one button
 * closes it.
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context) {
        super(context, context.getString(R.string.tip_code_content), null, context.getString(R.string.dialog_known),
                context.getString(R.string.tip_title));
    }
}
