/*
 * Data-binding adapters that link an AudioEditView and its labels to layout attributes. Scroll
 * events leave the view through BindingCommands. Labels are placed with margins taken from a
 * cursor's left or right x so each sits centered over its cursor, and the duration and cursor
 * position are passed straight into the view.
 */
package com.peldevik.formatconverter.binding;

import android.databinding.BindingAdapter;
import android.widget.TextView;

import com.peldevik.formatconverter.util.ViewMarginUtils;
import com.peldevik.formatconverter.view.AudioEditView;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.util.AppContextProvider;

public class AudioEditBindingAdapter {

    /**
     * With requireAll = false, either attribute may be left unset in a layout; an unset command
     * is not called.
     */
    @BindingAdapter(requireAll = false, value = {"onScrollThumb", "onScrollCursor"})
    public static void bindScrollListeners(AudioEditView audioEditView,
                                           BindingCommand<AudioEditView.AudioCursor> onScrollThumb,
                                           BindingCommand<AudioEditView.AudioCursor> onScrollCursor) {
        // The new listener captures the two commands passed in this call, so a later binding pass
        // sets a listener holding the newer commands.
        audioEditView.setOnScrollListener(new AudioEditView.OnScrollListener() {
            @Override
            public void onScrollThumb(AudioEditView.AudioCursor cursor) {
                if (onScrollThumb != null) {
                    onScrollThumb.execute(cursor);
                }
            }

            @Override
            public void onScrollCursor(AudioEditView.AudioCursor cursor) {
                if (onScrollCursor != null) {
                    onScrollCursor.execute(cursor);
                }
            }
        });
    }

    @BindingAdapter(requireAll = false, value = {"setLeftMargins"})
    public static void bindLeftMargin(TextView textView,
                                      AudioEditView.AudioCursor cursor) {
        if (cursor != null) {
            // Left margin = leftX minus half the label width, centering the label on the cursor.
            // Example: leftX 300 and width 80 give 260. Before the first layout the width is 0, so
            // the margin equals leftX.
            ViewMarginUtils.setMargins(textView, (int) cursor.getLeftX() - textView.getWidth() / 2, 0, 0, 0);
        }
    }

    @BindingAdapter(requireAll = false, value = {"setRightMargins"})
    public static void bindRightMargin(TextView textView,
                                      AudioEditView.AudioCursor cursor) {
        if (cursor != null) {
            // Right margin is measured from the display's right edge: screen width minus rightX
            // minus half the label width. Example: 1080 - 800 - 60/2 = 250. The float result is
            // truncated to int.
            ViewMarginUtils.setMargins(textView, 0, 0, (int) (AppContextProvider.getContext().getResources().getDisplayMetrics().widthPixels - cursor.getRightX() - textView.getWidth() / 2), 0);
        }
    }
    @BindingAdapter(requireAll = false, value = {"setDuration"})
    public static void bindDuration(AudioEditView audioEditView, int duration) {
        // Passed through unchanged every time the bound duration changes.
        audioEditView.setDuration(duration);
    }

    @BindingAdapter(requireAll = false, value = {"setUpdateCursor"})
    public static void bindCursor(AudioEditView audioEditView, float updateCursor) {
        // Passed through unchanged every time the bound cursor value changes.
        audioEditView.updateCursor(updateCursor);
    }
}
