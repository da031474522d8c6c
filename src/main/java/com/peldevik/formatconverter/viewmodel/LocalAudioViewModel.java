package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.peldevik.formatconverter.R;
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
                        case FROM_FORMAT_CONVERSION:
                            // The screen asks for the format and converts the file itself.
                            convertEvent.setValue(selectedItems.get("path"));
                            break;
                    }
                }
            }


        }
    });

    /**
     * Carries the picked file to the screen when a format conversion is confirmed.
     */
    public MutableLiveData<MediaItem> convertEvent = new MutableLiveData<>();

    public LocalAudioViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * Picks a file, or drops it when it is picked already. Cut and conversion take one file,
     * stored under "path", so a new pick replaces the old one; merge and mix take several, each
     * stored under its own path.
     */
    public void pick(MediaItem item) {
        boolean several = source == LocalAudioActivity.SourceType.FROM_MERGE_AUDIO
                || source == LocalAudioActivity.SourceType.FROM_MIX_AUDIO;
        String key = several ? item.getPath() : "path";
        if (isPicked(item)) {
            selectedItems.remove(key);
        } else {
            selectedItems.put(key, item);
        }
        hasSelection.set(!selectedItems.isEmpty());
        if (selectedItems.isEmpty()) {
            pathText.set(null);
        } else if (several) {
            pathText.set(getApplication().getString(R.string.local_audio_picked, selectedItems.size()));
        } else {
            pathText.set(selectedItems.get(key).getName());
        }
    }

    /**
     * Whether a file with the item's path is picked, whichever list the picked one came from.
     */
    public boolean isPicked(MediaItem item) {
        for (MediaItem picked : selectedItems.values()) {
            if (picked.getPath().equals(item.getPath())) {
                return true;
            }
        }
        return false;
    }


}
