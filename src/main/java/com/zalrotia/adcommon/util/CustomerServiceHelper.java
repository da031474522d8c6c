/*
 * A ConfirmDialog filled with the service title, the service text and one acknowledging button,
 * all taken from string resources.
 */
package com.zalrotia.adcommon.util;

import android.content.Context;

import com.zalrotia.adcommon.R;
import com.zalrotia.adcommon.dialog.ConfirmDialog;

/**
 * The in-app customer service of the help centre: says where to reach the service; one button
 * closes it.
 */
public class CustomerServiceHelper extends ConfirmDialog {

    public CustomerServiceHelper(Context context) {
        // The texts are resolved through the given context, so they follow its locale.
        super(context, context.getString(R.string.service_content), null, context.getString(R.string.dialog_known),
                context.getString(R.string.service_title));
    }
}
