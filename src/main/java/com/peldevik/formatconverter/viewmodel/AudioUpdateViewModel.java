/*
 * Holds the screen state for trimming and stepping through a list of audio items, exposing
 * bindable fields and commands to the layout and LiveData events to the hosting view. The caller
 * first puts a JSON config into currentPath, then calls loadItems, which turns each top-level
 * entry into an item view model in items. processCurrent then walks items from currentIndex:
 * enabled items become the current one and are announced through nextItemEvent, while disabled
 * ones have their paths gathered into partPaths. The four trim commands keep startSeconds below
 * endSeconds and endSeconds within timeLimit, and the items are paused or released together
 * through pauseAll and onCleared.
 */
package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.MergeAdapter;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.ShareUtil;
import com.peldevik.formatconverter.viewmodel.item.AudioPlayerItemViewModel;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUpdateViewModel extends BaseViewModel {
    public BindingCommand stopCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            finish();
        }
    });

    public ObservableField<String> startTime = new ObservableField<>("");
    public ObservableField<String> currentPath = new ObservableField<>("");
    public ObservableField<String> endTime = new ObservableField<>("");
    public ObservableField<String> volumeText = new ObservableField<>("50%");
    public ObservableField<String> speedText = new ObservableField<>("X1.0");
    /**
     * startSeconds, endSeconds and timeLimit start without a value, and the trim commands unbox
     * them, so they must be set before any of those commands runs.
     */
    public ObservableField<Integer> startSeconds = new ObservableField<>();
    public ObservableField<Integer> endSeconds = new ObservableField<>();
    public ObservableField<Integer> timeLimit = new ObservableField<>();
    public ObservableBoolean isMix = new ObservableBoolean();
    /** Read by AuditionActivity's save gate; false keeps the login and free-use checks. */
    public ObservableBoolean skipUsageCheck = new ObservableBoolean(false);
    public MutableLiveData<AudioUpdateViewModel> startTimeEvent = new MutableLiveData();
    public MutableLiveData<AudioUpdateViewModel> playEvent = new MutableLiveData();
    public MutableLiveData<AudioUpdateViewModel> pauseEvent = new MutableLiveData();
    public MutableLiveData<AudioUpdateViewModel> timeEvent = new MutableLiveData();

    /**
     * Each trim command posts its event before checking bounds, so observers are notified even
     * when the value does not change.
     */
    public BindingCommand decreaseStartCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startTimeEvent.postValue(AudioUpdateViewModel.this);
            // Stops at zero: from 1 it goes to 0, and from 0 it stays at 0.
            if (startSeconds.get() != 0) {
                startSeconds.set(startSeconds.get() - 1);
            }
        }
    });
    public BindingCommand increaseStartCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            LogUtil.log("starttime--->", startSeconds.get());
            playEvent.postValue(AudioUpdateViewModel.this);
            int seconds = startSeconds.get();
            // Keeps start at least one second below end: with start 4 and end 5, 5 < 5 fails and
            // start stays 4.
            if ((seconds + 1) < endSeconds.get()) {
                startSeconds.set(seconds + 1);
            }

        }
    });

    public BindingCommand decreaseEndCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            pauseEvent.postValue(AudioUpdateViewModel.this);
            int seconds = endSeconds.get();
            // Keeps end at least one second above start: with end 6 and start 4 it becomes 5, then
            // 4 > 4 fails and it stays 5.
            if ((seconds - 1) > startSeconds.get()) {
                endSeconds.set(seconds - 1);
            }


        }
    });
    public BindingCommand increaseEndCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            timeEvent.postValue(AudioUpdateViewModel.this);
            LogUtil.log("timea--->", timeLimit.get());
            int seconds = endSeconds.get();
            // The end may reach timeLimit itself: with end 9 and limit 10 it becomes 10, then 10 <
            // 10 fails.
            if (seconds < timeLimit.get()) {
                endSeconds.set(seconds + 1);
            }
        }
    });

     public MergeAdapter adapter = new MergeAdapter();
     /**
      * Each AudioPlayerItemViewModel is bound to the merge_item layout under binding variable id
      * 1.
      */
     public ItemBinding<AudioPlayerItemViewModel> itemBinding = ItemBinding.of(1, R.layout.merge_item);
     public ObservableArrayList<AudioPlayerItemViewModel> items = new ObservableArrayList();
     public BindingCommand nextCommand = new BindingCommand(new BindingAction() {
         @Override
         public void call() {
             // Does not move currentIndex first, so it re-examines the item at the current index;
             // moveToNextItem is the path that advances.
             processCurrent();
         }
     });
    public MutableLiveData<AudioUpdateViewModel> nextItemEvent = new MutableLiveData();
    public ObservableField<String> itemTitle = new ObservableField<>("");
    public ObservableField<String> itemSubtitle = new ObservableField<>("");
    public ObservableField<Integer> currentIndex = new ObservableField<>(0);
    public ObservableArrayList<String> partPaths = new ObservableArrayList<>();
    public ObservableBoolean finished = new ObservableBoolean();
    public ObservableField<String> message = new ObservableField<>("");
    public ObservableBoolean visible = new ObservableBoolean(true);
    public ObservableBoolean checked = new ObservableBoolean();
    public MutableLiveData<AudioUpdateViewModel> backEvent = new MutableLiveData();
    public BindingCommand backCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            backEvent.postValue(AudioUpdateViewModel.this);
        }
    });

    public ObservableField<String> outputPath = new ObservableField<>("");
    public BindingCommand shareCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Shares whatever path is in outputPath at the time of the tap.
            ShareUtil.share(getApplication(),outputPath.get());
        }
    });
    public BindingCommand homeCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Broadcasts "backHome" on the shared bus before closing this screen, so listeners
            // elsewhere can react.
            LiveDataBus.get().with("backHome", String.class).postValue("backHome");
            finish();
        }
    });


    public AudioUpdateViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Reads each top-level key's value as a string and maps it to a MediaItem with Gson, keyed by
     * the original key. Returns null when the text is not valid JSON, and an empty map for "{}".
     */
    public Map<String, MediaItem> parseConfig(String jsonConfig) {
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            Iterator<String> keys = jsonObject.keys();
            // Being a HashMap, its iteration order is unspecified, so items built from it need not
            // follow the order of keys in the JSON.
            Map<String, MediaItem> configMap = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                String jsonItem = jsonObject.getString(key);
                MediaItem config = new Gson().fromJson(jsonItem, MediaItem.class);
                configMap.put(key, config);
            }
            return configMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

     public final ObservableInt elapsedSeconds = new ObservableInt();
     public final ObservableInt durationSeconds = new ObservableInt();
     public final ObservableBoolean isPlaying = new ObservableBoolean(false);

    public void loadItems() {
        // Here currentPath must still hold the JSON config; processCurrent later overwrites it
        // with the selected item's audio path.
        Map<String, MediaItem> configMap = parseConfig(currentPath.get());
        // A config that is not JSON leaves the list empty.
        if (configMap == null) {
            return;
        }
        Iterator<Map.Entry<String, MediaItem>> iterator = configMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MediaItem> next = iterator.next();
            // Each item gets a reference back to this view model, alongside its own MediaItem.
            items.add(new AudioPlayerItemViewModel(this, next.getValue()));
        }
        // Dragging an item swaps it with its neighbour in the list
        adapter.setListener(new MergeAdapter.OnRangeChangeListener() {
            @Override
            public void onRangeChanged(int fromPosition, int toPosition) {
                // The backing list is swapped first so that the adapter's move notification
                // matches the data it shows.
                Collections.swap(items, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        });

    }

    public void moveToNextItem() {
        // Always advances by one before processing, so the item that was current is not revisited.
        currentIndex.set(currentIndex.get() + 1);
        processCurrent();
    }

    // Advances to the next enabled item, collecting the paths of skipped ones
    private void processCurrent() {
        int size = items.size();
        if (currentIndex.get() < size) {
            finished.set(false);
            AudioPlayerItemViewModel nextVm = items.get(currentIndex.get());
            LogUtil.log("ji---->", nextVm.playEnabled.get());
            // Example: with items [enabled, disabled, disabled, enabled] and index 1, the two
            // disabled paths are added to partPaths and processing stops at index 3.
            if (nextVm.playEnabled.get()) {
                itemTitle.set(nextVm.startTimeText.get());
                itemSubtitle.set(nextVm.endTimeText.get());
                currentPath.set(nextVm.audioModel.getPath());
                nextItemEvent.postValue(this);
            } else {
                partPaths.add(nextVm.audioModel.getPath());
                currentIndex.set(currentIndex.get() + 1);
                processCurrent();
            }

        } else {
            // Reached when no enabled item remains at or after the index. nextItemEvent is posted
            // in both cases, so observers must read finished to tell a new item from the end of
            // the list.
            finished.set(true);
            // postValue delivers on the main thread later, and several posts before delivery
            // collapse into one, but each carries this same view model.
            nextItemEvent.postValue(this);
        }
    }

    public void pauseAll() {
        Iterator<AudioPlayerItemViewModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            // Pauses every item, not only the current one.
            iterator.next().pause();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases every item when the view model is cleared; the items should not be played after
        // this.
        Iterator<AudioPlayerItemViewModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
    }
}
