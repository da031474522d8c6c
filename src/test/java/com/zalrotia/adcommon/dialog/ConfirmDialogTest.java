package com.zalrotia.adcommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zalrotia.adcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private final StringBuilder calls = new StringBuilder();

    @Test
    public void buttonsDismissAndTellTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity, "次数已用完", "观看视频", "成为会员", "会员订阅")
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        calls.append("confirm;");
                    }

                    @Override
                    public void onCancel() {
                        calls.append("cancel;");
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("会员订阅", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("次数已用完", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());

        dialog.findViewById(R.id.confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("confirm;", calls.toString());

        // shown again, as the screens keep the dialog
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("观看视频", ((TextView) dialog.findViewById(R.id.cancel_tv)).getText().toString());
        dialog.findViewById(R.id.cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("confirm;cancel;", calls.toString());
    }

    @Test
    public void shortFormHasDefaultButtons() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity, "您可以观看一个视频来获取更多的使用次数");
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.confirm_tv)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancel_tv)).getText().toString());
    }
}
