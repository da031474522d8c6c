package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.ui.activity.LocalAudioActivity;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;

import java.util.HashMap;
import java.util.Map;

public class LocalAudioViewModel extends BaseViewModel {

    public final ObservableField<String> pathText = new ObservableField<>();

    /**
     * Merge and mix send the whole map as JSON, but cut reads only the entry stored under the key
     * "path".
     */
    public Map<String, MediaItem> selectedItems = new HashMap<>();
    public final ObservableBoolean hasSelection = new ObservableBoolean(false);
    /**
     * While source is null, confirming does nothing.
     */
    public LocalAudioActivity.SourceType source;

    public BindingCommand<Void> resetCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Closes the screen without passing any selection on.
            finish();
        }
    });


    public BindingCommand<Void> confirmCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (source != null) {
                // With an empty selection, confirming does nothing and the screen stays open.
                if (selectedItems.size() < 1) {
                } else {
                    // Hand the selection on to the screen the list was opened from
                    switch (source) {
                        case FROM_MERGE_AUDIO:
                            RouteNavigator.navigateWithString("/shimu/MergeActivity", "chosePath", new Gson().toJson(selectedItems));
                            break;
                        case FROM_CUT_AUDIO:
                            Log.d("Tag", "1:" + String.valueOf(selectedItems.get("path")));
                            // Cut receives the single MediaItem itself rather than a JSON string.
                            RouteNavigator.navigateWithObject("/shimu/CutAudioActivity", "chosePath", selectedItems.get("path"));
                            break;
                        case FROM_MIX_AUDIO:
                            // Mix opens the same screen as merge; only the isRemax flag tells them
                            // apart.
                            RouteNavigator.navigateWithStringAndBoolean("/shimu/MergeActivity", "chosePath", new Gson().toJson(selectedItems), "isRemax", true);
                            break;
                        // Other sources, FROM_FORMAT_CONVERSION among them, do nothing on confirm.
                        default:
                            break;
                    }
                }
            }


        }
    });

    public LocalAudioViewModel(@NonNull Application application) {
        super(application);

    }


}
