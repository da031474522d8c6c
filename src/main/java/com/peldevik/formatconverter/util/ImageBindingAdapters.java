/*
 * Data-binding adapters that load an image resource or a local file path into an ImageView with
 * Glide, falling back to R.drawable.pic_error. Each adapter ties the Glide request to the Activity
 * found by getActivity, which walks the view's context chain.
 */
package com.peldevik.formatconverter.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.app.AdApplcation;
import com.peldevik.formatconverter.view.RoundedCornersTransform;

import java.io.File;

public class ImageBindingAdapters {


    /**
     * Bound to the imageDrawableUrl attribute; the value is a drawable resource id, not a URL.
     */
    @BindingAdapter(value = {"imageDrawableUrl"})
    public static void loadDrawableImage(ImageView view, int resId) {
        Glide.with(getActivity(view)).load(resId).placeholder(R.drawable.pic_error).error(R.drawable.pic_error).into(view);
    }

    @BindingAdapter(value = {"imageRoundUrl"})
    public static void loadRoundImage(ImageView view, String url) {
        if (url != null && view.getContext() != null) {
            // centerCrop is followed by an explicit CenterCrop plus a RoundedCornersTransform with
            // 4 passed as its argument; both transforms use the application context.
            Glide.with(getActivity(view)).load(new File(url)).centerCrop().dontAnimate().placeholder(R.drawable.pic_error).transform(new CenterCrop(AdApplcation.getContext()), new RoundedCornersTransform(AdApplcation.getContext(),4)).error(R.drawable.pic_error).into(view);
         }else{
            view.setImageResource(R.drawable.pic_error);
        }
     }

    @BindingAdapter(value = {"imageLoacl"})
    public static void loadLocalImage(ImageView view, String url) {
        if (url != null && view.getContext() != null) {
            // The test matches "gif" anywhere in the path, so a file inside a folder whose name
            // contains it also takes the GIF branch.
            if (url.contains("gif")) {
                Glide.with(getActivity(view)).load(new File(url)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
            } else {
                Glide.with(getActivity(view)).load(new File(url)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.pic_error).error(R.drawable.pic_error).into(view);
            }
        } else {
            view.setImageResource(R.drawable.pic_error);
        }
    }

    public static Activity getActivity(View view) {
        Context context = view.getContext();
        Activity  activity=null;

        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears; if the
        // chain ends without one, such as with the application context, null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity){
                activity = (Activity)context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return activity;
    }
}
