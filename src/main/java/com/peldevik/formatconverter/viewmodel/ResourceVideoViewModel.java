/*
 * Builds the rows in two steps: load runs query on a new thread, where the images flag picks
 * videos through AudioFileUtils or pictures through MediaStore, then posts to the main thread to
 * replace items and set emptyVisibility. selectPosition toggles a row, records its path, and
 * broadcasts the row and whether any row is chosen over LiveDataBus. actionCommand then either
 * opens MergeActivity with selectedMediaItems as JSON or fires itemClickEvent for the screen to
 * act on the chosen path.
 */
package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.database.Cursor;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.VideoListAdapter;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.item.ResourceVideoItemViewModel;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.bus.LiveDataBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The device's videos (or pictures) as a list to choose from: one row is chosen at a time for the
 * video tools, several for merging.
 */
public class ResourceVideoViewModel extends BaseViewModel {

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableBoolean mergeEnabled = new ObservableBoolean();
    public ObservableBoolean remaxEnabled = new ObservableBoolean();
    public ObservableBoolean actionEnabled = new ObservableBoolean();
    public ObservableBoolean emptyVisibility = new ObservableBoolean();
    public ObservableBoolean hasPermission = new ObservableBoolean();
    public ObservableBoolean showPlayer = new ObservableBoolean();
    public ObservableField<String> videoPath = new ObservableField<>();
    public ObservableField<String> selectedPath = new ObservableField<>();
    public ObservableField<String> audioFormat = new ObservableField<>();
    public ObservableField<MediaItem> currentItem = new ObservableField<>();
    /**
     * A LinkedHashMap, so the JSON handed to MergeActivity lists entries in the order they were
     * put in.
     */
    public Map<String, MediaItem> selectedMediaItems = new LinkedHashMap<>();

    public ObservableArrayList<ResourceVideoItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<ResourceVideoItemViewModel> itemBinding = ItemBinding.of(1, R.layout.video_list_item);
    public VideoListAdapter adapter = new VideoListAdapter();

    /** The chosen row is to be used. */
    public MutableLiveData<ResourceVideoViewModel> itemClickEvent = new MutableLiveData<>();
    /** The system's picker is to be opened. */
    public MutableLiveData<ResourceVideoViewModel> pickEvent = new MutableLiveData<>();
    public MutableLiveData<ResourceVideoViewModel> refreshEvent = new MutableLiveData<>();

    /**
     * Chosen by loadVideos or loadImages and read by query on the worker thread; refresh reuses
     * the last choice, and before any load it is false, so videos.
     */
    private boolean images;

    public BindingCommand iconCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            finish();
        }
    });

    /**
     * Same instance as iconCommand, so both bindings act the same.
     */
    public BindingCommand backClick = iconCommand;

    public BindingCommand headerCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            pickEvent.setValue(ResourceVideoViewModel.this);
        }
    });

    public BindingCommand actionCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Merge mode wins over a single choice; with neither merge nor a chosen path the tap
            // does nothing.
            if (mergeEnabled.get()) {
                // The chosen videos go to MergeActivity as a map keyed by path, as the audio list
                // hands them on; remax opens it for mixing.
                RouteNavigator.navigateWithStringAndBoolean("/shimu/MergeActivity", "chosePath", new Gson().toJson(selectedMediaItems), "isRemax", remaxEnabled.get());
            } else if (selectedPath.get() != null) {
                itemClickEvent.setValue(ResourceVideoViewModel.this);
            }
        }
    });

    /**
     * Same instance as actionCommand.
     */
    public BindingCommand actionClick = actionCommand;

    public ResourceVideoViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadVideos(Context context, LoadingDialog loadingDialog) {
        images = false;
        load(context, loadingDialog);
    }

    public void loadImages(Context context, LoadingDialog loadingDialog) {
        images = true;
        load(context, loadingDialog);
    }

    public void refresh() {
        // Uses the application context and no dialog, so it loads silently with the last kind
        // chosen.
        load(getApplication(), null);
    }

    /**
     * Queries MediaStore off the main thread, newest first, and shows the rows when done.
     */
    private void load(final Context context, final LoadingDialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // items is bound to the UI, so it is only changed in the posted runnable on the main
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> found = query(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each load replaces the whole list; when two loads overlap, the one whose
                        // query ends last decides it.
                        items.clear();
                        for (MediaItem mediaItem : found) {
                            // Each item records its index in items: the first row gets 0, the next
                            // 1.
                            mediaItem.setPostion(items.size());
                            items.add(new ResourceVideoItemViewModel(ResourceVideoViewModel.this, mediaItem));
                        }
                        emptyVisibility.set(items.isEmpty());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private List<MediaItem> query(Context context) {
        if (!images) {
            return AudioFileUtils.queryVideoFiles(context);
        }
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE};
        List<MediaItem> found = new ArrayList<>();
        // Newest first; a null cursor leaves the list empty, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaItem mediaItem = new MediaItem();
                // Column indexes follow the projection order: path, name, modified time, size.
                mediaItem.setPath(cursor.getString(0));
                mediaItem.setName(cursor.getString(1));
                // DATE_MODIFIED is in seconds; the rows show milliseconds
                mediaItem.setTime(String.valueOf(cursor.getLong(2) * 1000));
                mediaItem.setSize(cursor.getLong(3));
                found.add(mediaItem);
            }
        }
        return found;
    }

    /**
     * A row was tapped: it becomes the chosen one of the list, and is added to or taken from the
     * videos chosen for merging.
     */
    public void selectPosition(int position) {
        ResourceVideoItemViewModel row = items.get(position);
        adapter.setSelectedPosition(position);
        // The tapped row's path becomes the chosen one whether this tap chooses or un-chooses it.
        selectedPath.set(row.item.getPath());
        actionEnabled.set(true);
        // A second tap on the same row un-chooses it; the item's hasChose flag follows the row.
        row.selected.set(!row.selected.get());
        row.item.setHasChose(row.selected.get());
        // setValue must be called on the main thread; listeners receive the item with its new
        // hasChose value.
        LiveDataBus.get().with("chosePath", MediaItem.class).setValue(row.item);
        boolean anyChosen = false;
        for (ResourceVideoItemViewModel each : items) {
            // Every row is scanned, so choseState is true while at least one row stays chosen:
            // un-choosing one of two still sends true.
            anyChosen |= each.selected.get();
        }
        LiveDataBus.get().with("choseState", Boolean.class).setValue(anyChosen);
    }
}
