/*
 * Backs the video feature and experience-card screens with data-bound state: a list of feature
 * rows built from string resources, four conversion settings with text defaults, and a card price
 * picker. Each setting command and the confirm command posts this view model to its own LiveData,
 * so the observing screen reads the current fields and answers the tap; the view model opens no
 * dialog itself. In the card flow, refreshCopn flips copnNum and posts liveData, and payCard sets
 * price from weixin and the card kind it is given.
 */
package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.FeatureItem;
import com.peldevik.formatconverter.viewmodel.item.VideoFeatureItemViewModel;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class VideoUpdateViewModel extends BaseViewModel {
    public VideoUpdateViewModel(@NonNull Application application) {
        super(application);
    }
    /**
     * Runs the inherited finish() on tap, without posting any event.
     */
    public BindingCommand refreshCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            finish();
        }
    });
    /**
     * The view model only stores these setting strings and never parses them, so whatever the
     * screen writes back is kept as is.
     */
    public ObservableField<String> resolution = new ObservableField<>("640x480");
    /**
     * postValue delivers on the main thread, and if several posts land before delivery the
     * observer sees only the last; every post carries this same object, so nothing is lost by
     * that.
     */
    public MutableLiveData<VideoUpdateViewModel> resolutionEvent   = new MutableLiveData<>();
    public BindingCommand resolutionCommand  = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            resolutionEvent.postValue(VideoUpdateViewModel.this);
        }
    });
    public ObservableField<String> frameRate = new ObservableField<>("25");
    public MutableLiveData<VideoUpdateViewModel> frameRateEvent   = new MutableLiveData<>();
    public BindingCommand frameRateCommand  = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            frameRateEvent.postValue(VideoUpdateViewModel.this);
        }
    });
    public ObservableField<String> bitrate = new ObservableField<>("1000kb/s(高清)");
    public MutableLiveData<VideoUpdateViewModel> bitrateEvent   = new MutableLiveData<>();
    public BindingCommand bitrateCommand  = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            bitrateEvent.postValue(VideoUpdateViewModel.this);
        }
    });
    public ObservableField<String> format = new ObservableField<>("MP4");
    public MutableLiveData<VideoUpdateViewModel> formatEvent   = new MutableLiveData<>();
    public BindingCommand formatCommand  = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            formatEvent.postValue(VideoUpdateViewModel.this);
        }
    });
    /**
     * Posted on confirm with this same object, so the observer gets all four setting fields with
     * it.
     */
    public MutableLiveData<VideoUpdateViewModel> confirmEvent   = new MutableLiveData<>();
    public BindingCommand confirmCommand  = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            confirmEvent.postValue(VideoUpdateViewModel.this);
        }
    });
    public BindingRecyclerViewAdapter<VideoFeatureItemViewModel> adapter = new BindingRecyclerViewAdapter<>();
    // 1 is the binding variable id of the item layout
    public ItemBinding<VideoFeatureItemViewModel> itemBinding = ItemBinding.of(1, R.layout.features_item);
    /**
     * Replaced as a whole by loadFeatures; each row holds a reference back to this view model.
     */
    public ObservableArrayList<VideoFeatureItemViewModel> items = new ObservableArrayList<>();
    /**
     * Ten background drawables indexed by row position in loadFeatures, which caps the feature
     * list at ten rows; the four images repeat in the same order.
     */
    public int[] itemPics = new int[]{R.drawable.lv_bg,R.drawable.fen_bg,R.drawable.lan_bg,R.drawable.cheng_bg,R.drawable.lv_bg,R.drawable.fen_bg,R.drawable.lan_bg,R.drawable.cheng_bg,R.drawable.lv_bg,R.drawable.fen_bg};
    public ObservableField<String> titleText = new ObservableField<>("");
    public ObservableField<String> subtitleText = new ObservableField<>("");
    public ObservableField<String> descriptionText = new ObservableField<>("");
    /** True hides the bit-rate row of the video detail screen. */
    public ObservableBoolean optionsVisibility = new ObservableBoolean();
    /** Read by the gates of VideoCompressionActivity and VideoDetailActivity; false keeps them. */
    public ObservableBoolean skipUsageLimit = new ObservableBoolean(false);
    public ObservableBoolean unlimitedUse = new ObservableBoolean(false);

    /**
     * 添加条目
     */
    public void loadFeatures(int type) {
        String[] titles;
        String[] contents;
        // Type 0 picks the video title array and any other value the music one; contents come from
        // video_features_name in both cases, and type is copied into each FeatureItem.
        if (type == 0) {
            titles = getApplication().getResources().getStringArray(R.array.video_features_title);
            contents = getApplication().getResources().getStringArray(R.array.video_features_name);
        } else {
            titles = getApplication().getResources().getStringArray(R.array.music_features_title);
            contents = getApplication().getResources().getStringArray(R.array.video_features_name);
        }
        // Clearing first makes a repeat call replace the rows rather than append a second set.
        items.clear();
        // Titles set the count: contents needs at least as many entries, and more than ten titles
        // would run past itemPics and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            FeatureItem model = new FeatureItem();
            model.setName(titles[i]);
            model.setType(type);
            model.setContent(contents[i]);
            // VideoFeatureItemViewModel tests this position when it routes a tap, so the order of
            // the title array decides which row opens the audio picker.
            model.setPostion(i);
            model.setPic(itemPics[i]);
            items.add(new VideoFeatureItemViewModel(this, model));
        }
    }
    public MutableLiveData<FeatureItem> itemClickEvent =  new MutableLiveData<>();
    public MutableLiveData<VideoUpdateViewModel> openMarketEvent = new MutableLiveData<>();
    public MutableLiveData<VideoUpdateViewModel> finishEvent   = new MutableLiveData<>();

    // Experience cards (ExperienceCardActivity)
    /** The price shown for the chosen card. */
    public ObservableField<String> price = new ObservableField<>();
    /** True while the single-use card is chosen, false for the three-use card. */
    public ObservableBoolean copnNum = new ObservableBoolean(true);
    /** WeChat prices; nothing in this build chooses them (orders are paid with Alipay). */
    public ObservableBoolean weixin = new ObservableBoolean(false);
    /** Cards bought in one order. */
    public ObservableInt num = new ObservableInt(1);
    /** Posted with this view model when a card is chosen; the screen then prices it with payCard. */
    public MutableLiveData<VideoUpdateViewModel> liveData = new MutableLiveData<>();

    /** Chooses the card at index: 0 the single-use card, 1 the three-use card. */
    public void refreshCopn(int index) {
        // Any index other than 0 counts as the three-use card.
        copnNum.set(index == 0);
        // Posts this same object each time, so only the copnNum change tells one choice from the
        // other.
        liveData.postValue(VideoUpdateViewModel.this);
    }

    /** Shows the price of the card kind (11 single-use, 33 three-use) for the pay type. */
    public void payCard(int cardKind) {
        // Only 11 is tested, so any other kind, 33 included, gets the higher price. For example
        // weixin false with cardKind 33 sets "6.99", and weixin true with 11 sets "2.99".
        if (weixin.get()) {
            price.set(cardKind == 11 ? "2.99" : "5.99");
        } else {
            price.set(cardKind == 11 ? "3.99" : "6.99");
        }
    }
}
