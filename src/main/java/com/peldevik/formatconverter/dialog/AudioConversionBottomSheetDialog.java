/*
 * Shows a bottom sheet of six audio formats (mp3, aac, m4a, flac, wma, wav) and reports the chosen
 * one, together with a media item, to a ConfirmListener. Tapping a row calls selectFormat, which
 * stores the string and swaps the six check icons. Confirm dismisses the sheet and passes the
 * stored format and item on. The sheet opens fully expanded on each show through a cached
 * BottomSheetBehavior. The format and media item live on the dialog instance, so they keep their
 * values across dismiss and a later show.
 */
package com.peldevik.formatconverter.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.AudioConversionBinding;
import com.peldevik.formatconverter.model.MediaItem;

/**
 * Bottom sheet for choosing the target audio format.
 */
public class AudioConversionBottomSheetDialog extends BottomSheetDialog {

  private AudioConversionBinding binding;
  private Context context;
  private ConfirmListener listener;
  /**
   * Stays null until a show finds the sheet view, and is kept for later shows.
   */
  private BottomSheetBehavior<FrameLayout> behavior;

  /**
   * Holds one of the lowercase keys that selectFormat compares against. mp3 is marked when the
   * sheet first opens.
   */
  private String format = "mp3";//MP3，M4A，WAV，WMA，FLAC，AAC

  /**
   * Reported exactly as it stands when the user confirms, so it has to be set before the confirm
   * button can be pressed.
   */
  private MediaItem mediaItem;

  /**
   * Instances come from create. The listener is called on confirm with no null check, so it must
   * not be null.
   */
  private AudioConversionBottomSheetDialog(Context context, ConfirmListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;

  }

  public void setMediaItem(MediaItem mediaItem) {
    this.mediaItem = mediaItem;
  }

  public static AudioConversionBottomSheetDialog create(Context context, ConfirmListener listener) {
    return new AudioConversionBottomSheetDialog(context, listener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflated with no parent and then attached by setContentView, so the bottom sheet container
    // supplies the layout params.
    binding = AudioConversionBinding.inflate(LayoutInflater.from(context), null, false);
    setContentView(binding.getRoot());
    if (getWindow() != null) {
      // Sets the window to full screen width, with a height that fits the content.
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      //设置自定义对话框背景颜色为透明色
      getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }
    setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        // If the sheet view is not found, behavior stays null and the lookup runs again on the
        // next show.
        if (behavior == null) {
          BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
          FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
          if (bottomSheet != null) {
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Skipping the collapsed state means a downward drag hides the sheet instead of
            // leaving it half open. Combined with STATE_EXPANDED, the sheet opens at full height
            // on each show.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
          }
        } else {
          behavior.setSkipCollapsed(true);
          behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

      }
    });
    binding.cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    binding.confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses first, then reports the current format and media item.
        dismiss();
        // The format is one of the six keys unless selectFormat was called from outside with some
        // other string.
        listener.onConfirm(format, mediaItem);
      }
    });
    binding.mp3Item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectFormat("mp3");
      }
    });
    binding.aacItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectFormat("aac");
      }
    });
    binding.m4aItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectFormat("m4a");
      }
    });
    binding.flacItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectFormat("flac");
      }
    });
    binding.wmaItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectFormat("wma");
      }
    });
    binding.wavItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectFormat("wav");
      }
    });
    // Marks the format that applies until another is tapped.
    selectFormat(format);
  }


  /**
   * Stores the choice and sets exactly one check icon to the cover drawable. Any other string
   * clears all six. Before the sheet is first shown only the choice is stored.
   */
  public void selectFormat(String format) {
    this.format = format;
    if (binding == null) {
      return;
    }
    binding.mp3Check.setImageResource("mp3".equals(format) ? R.drawable.select_icon_cover: R.drawable.select_icon);
    binding.aacCheck.setImageResource("aac".equals(format) ? R.drawable.select_icon_cover: R.drawable.select_icon);
    binding.m4aCheck.setImageResource("m4a".equals(format) ? R.drawable.select_icon_cover: R.drawable.select_icon);
    binding.flacCheck.setImageResource("flac".equals(format) ? R.drawable.select_icon_cover: R.drawable.select_icon);
    binding.wmaCheck.setImageResource("wma".equals(format) ? R.drawable.select_icon_cover: R.drawable.select_icon);
    binding.wavCheck.setImageResource("wav".equals(format) ? R.drawable.select_icon_cover: R.drawable.select_icon);
  }

  /**
   * Called with the chosen format when the user confirms.
   */

  public interface ConfirmListener {
    /**
     * Receives the lowercase format key as selectFormat stored it.
     */
    void onConfirm(String format,@NonNull MediaItem mediaItem);
  }
}
