/*
 * Backs several screens with one shared view model: bound buttons run BindingCommands that either
 * navigate by route, call UserUtil login helpers, or post this instance on a MutableLiveData so
 * the hosting activity can react. Observable fields hold form input, conversion options, recording
 * flags, and prices and VIP state read from SharedPrefsUtils when the object is built. Three lists
 * are filled by their own methods: files from the clip directories by loadFiles, recharge records
 * from the API by loadRechargeRecords, and help-centre questions from string arrays by loadData.
 * selectFile must run before removeCommand, and isEmpty is shared by the file and recharge lists.
 */
package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.bean.QuestionInfo;
import com.peldevik.formatconverter.model.ConvertOptions;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.FileSizeFormatter;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.item.FeatureItemViewModel;
import com.peldevik.formatconverter.viewmodel.item.QuestionItemViewModel;
import com.peldevik.formatconverter.viewmodel.item.RechargeRecordItemViewModel;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.app.ApiService;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.http.net.NetWorkSubscriber;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.http.util.RxUtils;
import com.zalrotia.adcommon.login.RechargeRecordModel;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Most events carry this same instance as their value, so an observer reads whatever fields it
 * needs from the payload instead of a separate value; questionClickEvent is the one that carries a
 * QuestionInfo.
 */
public class FeaturesViewModel extends BaseViewModel {

    /**
     * Subscription of the latest loadFiles call; each call replaces it, and onDestory disposes it.
     */
    private Disposable disposable;

    public ObservableField<Integer> selectedIndex = new ObservableField<>();

    public ObservableField<String> filePath = new ObservableField<>("");

    /**
     * Closes the hosting screen through BaseViewModel.finish; nothing is reloaded.
     */
    public BindingCommand refreshCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            finish();
        }
    });

    /**
     * Each event and command pair follows one pattern: the bound view runs the command, which
     * posts this instance; postValue delivers on the main thread, and several posts to one
     * LiveData before delivery collapse into the last one.
     */
    public MutableLiveData<FeaturesViewModel> pickEvent = new MutableLiveData<>();
    public BindingCommand pickCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            pickEvent.postValue(FeaturesViewModel.this);
        }
    });

    public MutableLiveData<FeaturesViewModel> formatEvent = new MutableLiveData<>();
    public BindingCommand formatCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            formatEvent.postValue(FeaturesViewModel.this);
        }
    });

    /**
     * Field initializers run after super(application) returns in the constructor, so
     * getApplication() already holds the application here, as it does for inputHint and
     * loginLabel.
     */
    public ObservableField<String> sourceHint = new ObservableField<>(getApplication().getString(R.string.qingxuanze_yuanwenj));
    public ObservableField<String> outputFormat = new ObservableField<>("MP4");
    public MutableLiveData<FeaturesViewModel> outputFormatEvent = new MutableLiveData<>();
    public BindingCommand outputFormatCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            outputFormatEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> messageEvent = new MutableLiveData<>();
    public ObservableField<String> inputHint = new ObservableField<>(getApplication().getString(R.string.qingshuru));
    public BindingCommand messageCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            messageEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> durationEvent = new MutableLiveData<>();
    public ObservableField<String> currentTime = new ObservableField<>("0");
    public ObservableField<String> totalTime = new ObservableField<>("0:00");
    public BindingCommand durationCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            durationEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> qualityEvent = new MutableLiveData<>();
    public ObservableField<String> resolution = new ObservableField<>("3");
    public ObservableField<String> durationLabel = new ObservableField<>("3(00:03)");
    public ObservableField<String> quality = new ObservableField<>("1");
    public BindingCommand qualityCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            qualityEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> bitrateEvent = new MutableLiveData<>();
    public BindingCommand bitrateCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            bitrateEvent.postValue(FeaturesViewModel.this);
        }
    });

    public BindingCommand rechargeRecordCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // Reads the stored login at tap time, so the route follows the current login state
            // rather than the isLoggedIn field.
            if (SharedPrefsUtils.isLogin()) {
                RouteNavigator.navigateTo("/shimu/RechargeRecordActivity");
            } else {
                RouteNavigator.navigateToLogin();
            }
        }
    });
    public BindingCommand vipDetailCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            RouteNavigator.navigateTo("/shimu/VipDetailActivity");
        }
    });
    public BindingCommand vipCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            RouteNavigator.navigateTo("/shimu/VipActivity");
        }
    });

    public ObservableField<Integer> selectedTabIndex = new ObservableField<>();
    public ObservableBoolean isVideo = new ObservableBoolean();
    public ObservableBoolean isAudio = new ObservableBoolean();

    // Login required
    public BindingCommand loginRequiredCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // Acts only when logged out; for a logged-in user the tap does nothing.
            if (!SharedPrefsUtils.isLogin()) {
                RouteNavigator.navigateToLogin();
            }
        }
    });

    // Settings
    public BindingCommand settingsCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            RouteNavigator.navigateTo("/shimu/SettingActivity");
        }
    });

    public ObservableBoolean isSelecting = new ObservableBoolean();
    /** Read once from the stored login, like MianViewModel.isLoggedIn; screens update it. */
    public ObservableBoolean isLoggedIn = new ObservableBoolean(SharedPrefsUtils.isLogin());
    /** True hides the account rows of the settings screen. */
    public ObservableBoolean settingHidden = new ObservableBoolean();
    public MutableLiveData<FeaturesViewModel> selectEvent = new MutableLiveData<>();
    public BindingCommand selectCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            selectEvent.postValue(FeaturesViewModel.this);
        }
    });

    public ObservableField<String> loginLabel = new ObservableField<>(getApplication().getString(R.string.shangwei_login));
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> verifyCode = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");
    public MutableLiveData<FeaturesViewModel> dialogEvent = new MutableLiveData<>();
    public MutableLiveData<FeaturesViewModel> loginClickEvent = new MutableLiveData<>();
    public MutableLiveData<FeaturesViewModel> registClickEvent = new MutableLiveData<>();
    public BindingCommand dialogCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            dialogEvent.postValue(FeaturesViewModel.this);
        }
    });
    public BindingCommand logoutCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // Logs out through UserUtil first, then closes the screen.
            UserUtil.exitLogin();
            finish();
        }
    });

    public ObservableBoolean isRecording = new ObservableBoolean();
    public ObservableBoolean isPaused = new ObservableBoolean();
    public ObservableBoolean isSaving = new ObservableBoolean();
    public MutableLiveData<Boolean> recordingState = new MutableLiveData<>();
    public BindingCommand recordCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // Posts the current recording flag, not its inverse, and does not change isRecording;
            // the observer decides whether to start or stop.
            recordingState.postValue(isRecording.get());
        }
    });

    public MutableLiveData<Boolean> pauseState = new MutableLiveData<>();
    public BindingCommand pauseCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // While recording, the pause flag is passed on; otherwise the flag is reset and
            // recordingState is posted with false, the same event recordCommand posts.
            if (isRecording.get()) {
                pauseState.postValue(isPaused.get());
            } else {
                isPaused.set(false);
                recordingState.postValue(isRecording.get());
            }
        }
    });
    public ObservableBoolean isExpanded = new ObservableBoolean(true);
    /**
     * toggleEvent is declared below this command, but the anonymous class reads the field only
     * when called, by which time every field initializer has run; the same holds for
     * listChangedEvent in the file commands.
     */
    public BindingCommand toggleCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // The flag is flipped before posting, so observers of toggleEvent read the new value.
            isExpanded.set(!isExpanded.get());
            toggleEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> toggleEvent = new MutableLiveData<>();
    public BindingCommand stopCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // Shows a toast and posts nothing while a recording runs; otherwise posts the same
            // toggleEvent as toggleCommand, but without flipping isExpanded.
            if (isRecording.get()) {
                ToastUtils.show("请先停止录音");
            } else {
                toggleEvent.postValue(FeaturesViewModel.this);
            }
        }
    });
    public ObservableField<String> recordTime = new ObservableField<>("00:00:00");
    public MutableLiveData<FeaturesViewModel> saveEvent = new MutableLiveData<>();
    public BindingCommand saveCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            saveEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> cancelEvent = new MutableLiveData<>();
    public BindingCommand cancelCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            cancelEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> resumeEvent = new MutableLiveData<>();
    public BindingCommand resumeCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            resumeEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> finishEvent = new MutableLiveData<>();
    public BindingCommand finishCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            finishEvent.postValue(FeaturesViewModel.this);
        }
    });
    public ObservableField<String> sampleRate = new ObservableField<>("32000");
    public ObservableField<String> bitRate = new ObservableField<>("32");
    public ObservableField<String> fadeIn = new ObservableField<>("关闭");
    public ObservableField<String> fadeOut = new ObservableField<>("关闭");

    // File browser
    public BindingRecyclerViewAdapter<FeatureItemViewModel> fileAdapter = new BindingRecyclerViewAdapter<>();
    // 1 is the binding variable id of the item layout
    public ItemBinding<FeatureItemViewModel> fileItemBinding = ItemBinding.of(1, R.layout.mine_tab_item);
    /**
     * Items are added only by loadFiles and removed by removeCommand; each wraps a ConvertOptions
     * holding the file's name, absolute path and formatted size.
     */
    public ObservableArrayList<FeatureItemViewModel> fileItems = new ObservableArrayList<>();
    /**
     * Starts true. loadFiles and removeCommand update it for fileItems, and loadRechargeRecords
     * sets it false for records, so its value reflects whichever list last changed it.
     */
    public ObservableBoolean isEmpty = new ObservableBoolean(true);
    public MutableLiveData<FeaturesViewModel> fileSelectedEvent = new MutableLiveData<>();
    /**
     * Set by selectFile and read by removeCommand.
     */
    public ObservableField<FeatureItemViewModel> selectedFile = new ObservableField<>();
    public MutableLiveData<FeaturesViewModel> deleteEvent = new MutableLiveData<>();
    /**
     * Like copy, move, open and share, this posts its action event and then listChangedEvent; they
     * are separate LiveData, so neither post replaces the other.
     */
    public BindingCommand deleteCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            deleteEvent.postValue(FeaturesViewModel.this);
            listChangedEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> shareEvent = new MutableLiveData<>();
    public BindingCommand shareCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            shareEvent.postValue(FeaturesViewModel.this);
            listChangedEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> openEvent = new MutableLiveData<>();
    public BindingCommand openCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            openEvent.postValue(FeaturesViewModel.this);
            listChangedEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> moveEvent = new MutableLiveData<>();
    public BindingCommand moveCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            moveEvent.postValue(FeaturesViewModel.this);
            listChangedEvent.postValue(FeaturesViewModel.this);
        }
    });
    public MutableLiveData<FeaturesViewModel> copyEvent = new MutableLiveData<>();
    public BindingCommand copyCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            copyEvent.postValue(FeaturesViewModel.this);
            listChangedEvent.postValue(FeaturesViewModel.this);
        }
    });
    public BindingCommand removeCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // selectedFile must have been set through selectFile before this command runs, or
            // get() returns null here. The path passed in is the value that loadFiles stores with
            // setPath, which is the file's absolute path.
            FileOps.deleteFilePath(selectedFile.get().feature.getPath());
            fileItems.remove(selectedFile.get());
            // Only ever sets isEmpty to true here, once the last item is gone; removing an item
            // cannot make a list non-empty.
            if (fileItems.size() == 0) {
                isEmpty.set(true);
            }
            listChangedEvent.postValue(FeaturesViewModel.this);
        }
    });
    /**
     * Posted after every file action so observers can refresh what depends on fileItems.
     */
    public MutableLiveData<FeaturesViewModel> listChangedEvent = new MutableLiveData<>();
    public MutableLiveData<FeaturesViewModel> reloadEvent = new MutableLiveData<>();
    public BindingCommand reloadCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // setValue, unlike the postValue calls elsewhere, delivers at once and must run on the
            // main thread, which a bound click does.
            reloadEvent.setValue(FeaturesViewModel.this);
        }
    });

    public ObservableField<String> verifyHint = new ObservableField<>("");
    public ObservableBoolean isPortrait = new ObservableBoolean(true);
    public ObservableBoolean isAgreementChecked = new ObservableBoolean();
    public BindingCommand resetPasswordCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            RouteNavigator.navigateTo("/shimu/ResetPasswordActivity");
        }
    });
    public MutableLiveData<FeaturesViewModel> codeSentEvent = new MutableLiveData<>();
    public BindingCommand sendCodeCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // Requests a code for the current phone text; only success is reported, through
            // codeSentEvent, and the two failure callbacks do nothing.
            UserUtil.getMessageCode(phone.get(), new UserUtil.CallBack() {
                @Override
                public void onSuccess(String s) {
                    codeSentEvent.postValue(FeaturesViewModel.this);
                }

                @Override
                public void onFail() {
                }

                @Override
                public void loginFial() {
                }
            });
        }
    });
    /**
     * Null until a screen stores a dialog; confirmResetCommand hands its current value to
     * UserUtil.duiBiMessageCode.
     */
    public ObservableField<LoadingDialog> loadingDialog = new ObservableField<>();
    public BindingCommand confirmResetCommand = new BindingCommand<FeaturesViewModel>(new BindingAction() {
        @Override
        public void call() {
            // Sends the phone, code and new password as they stand in the fields when tapped; on
            // success the screen closes, and on either failure nothing happens.
            UserUtil.duiBiMessageCode(phone.get(), verifyCode.get(), password.get(), loadingDialog.get(), new UserUtil.CallBack() {
                @Override
                public void onSuccess(String s) {
                    finish();
                }

                @Override
                public void onFail() {
                }

                @Override
                public void loginFial() {
                }
            });
        }
    });

    // Prices
    public ObservableField<String> weeklyPrice = new ObservableField<>((String) SharedPrefsUtils.get(AdConstants.WEEKLY_PRICE, "4.99"));
    /**
     * Each price is read once at construction from SharedPrefsUtils, with the literal as the
     * default, and cast to String; labels get a ¥ prefix, so a stored 10.99 shows as ¥10.99. Later
     * changes to the stored values are not picked up.
     */
    public ObservableField<String> weeklyPriceLabel = new ObservableField<>("¥" + (String) SharedPrefsUtils.get(AdConstants.WEEKLY_PRICE_LABEL, "10.99"));
    public ObservableField<String> monthlyPrice = new ObservableField<>((String) SharedPrefsUtils.get(AdConstants.MONTHLY_PRICE, "10.99"));
    public ObservableField<String> monthlyPriceLabel = new ObservableField<>("¥" + (String) SharedPrefsUtils.get(AdConstants.MONTHLY_PRICE_LABEL, "49.99"));
    public ObservableField<String> quarterlyPrice = new ObservableField<>((String) SharedPrefsUtils.get(AdConstants.QUARTERLY_PRICE, "40.99"));
    public ObservableField<String> quarterlyPriceLabel = new ObservableField<>("¥" + (String) SharedPrefsUtils.get(AdConstants.QUARTERLY_PRICE_LABEL, "199"));
    public ObservableField<String> yearlyPrice = new ObservableField<>((String) SharedPrefsUtils.get(AdConstants.YEARLY_PRICE, "138.99"));
    public ObservableField<String> yearlyPriceLabel = new ObservableField<>("¥" + (String) SharedPrefsUtils.get(AdConstants.YEARLY_PRICE_LABEL, "388.99"));
    public ObservableField<String> lifetimePrice = new ObservableField<>((String) SharedPrefsUtils.get(AdConstants.LIFETIME_PRICE, "138.99"));

    // Recharge records
    public BindingRecyclerViewAdapter<RechargeRecordItemViewModel> rechargeAdapter = new BindingRecyclerViewAdapter<>();
    /**
     * 1 is the same binding variable id used for the file items.
     */
    public ItemBinding<RechargeRecordItemViewModel> rechargeItemBinding = ItemBinding.of(1, R.layout.recharge_record_item);
    public ObservableArrayList<RechargeRecordItemViewModel> rechargeItems = new ObservableArrayList<>();

    public MutableLiveData<FeaturesViewModel> reloadEventSource = new MutableLiveData<>();

    /**
     * Read once at construction; each recharge record item receives the value current when
     * loadRechargeRecords creates it.
     */
    public ObservableBoolean isVip = new ObservableBoolean((boolean) SharedPrefsUtils.get(AdConstants.KEY_IS_VIP, false));

    /** Read by the gates of FeaturesActivity (true skips) and VideoAddMusicActivity (true checks). */
    public ObservableBoolean skipUsageLimit = new ObservableBoolean(false);
    public ObservableBoolean needVipCheck = new ObservableBoolean(true);

    // Help centre (KefuCenterActivity): the questions, and the one tapped
    public BindingRecyclerViewAdapter<QuestionItemViewModel> questionAdapter = new BindingRecyclerViewAdapter<>();
    public ItemBinding<QuestionItemViewModel> questionItemBinding = ItemBinding.of(1, R.layout.kefu_item);
    public ObservableArrayList<QuestionItemViewModel> questionItems = new ObservableArrayList<>();
    /**
     * Carries the QuestionInfo of the tapped question rather than this view model.
     */
    public MutableLiveData<QuestionInfo> questionClickEvent = new MutableLiveData<>();

    public FeaturesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Maps the output type index to format label and media type flags.
     */
    public void setOutputType(int type) {
        // Index 1 gives jpg with both flags false, 3 gives jpg with isAudio true, and 4 gives gif
        // with isAudio true; any other value, including 0 and 2, falls to MP4 with isVideo true,
        // so setOutputType(2) shows MP4.
        if (type == 1) {
            outputFormat.set("jpg");
            isVideo.set(false);
            isAudio.set(false);
        } else if (type == 3) {
            outputFormat.set("jpg");
            isVideo.set(false);
            isAudio.set(true);
        } else if (type == 4) {
            outputFormat.set("gif");
            isVideo.set(false);
            isAudio.set(true);
        } else {
            outputFormat.set("MP4");
            isVideo.set(true);
            isAudio.set(false);
        }
    }

    /**
     * Disposes the file-loading subscription after the base cleanup.
     */
    @Override
    public void onDestory() {
        // Runs the base cleanup first, then disposes the listing only if it is still active.
        super.onDestory();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Loads the files of the directory selected by type (0, 1 or 2) off the main thread
     * and fills the file list with them.
     */
    public void loadFiles(int type) {
        // Each call disposes the listing still running, so an older result never replaces a newer
        // one, and stores its own Disposable for onDestory.
        if (disposable != null) {
            disposable.dispose();
        }
        // The listing runs on the io scheduler and the result arrives on the main thread, where
        // fileItems, which drives the bound list, is changed.
        disposable = Single.create(new SingleOnSubscribe<List<File>>() {
            @Override
            public void subscribe(SingleEmitter<List<File>> emitter) {
                // For a type other than 0, 1 or 2 the emitter is never called, so the Single
                // neither succeeds nor fails and the list stays as it was.
                if (type == 0) {
                    emitter.onSuccess(FileOps.listFilesPath(FileOps.videoClipDir, false));
                } else if (type == 1) {
                    emitter.onSuccess(FileOps.listFilesPath(FileOps.audioClipDir, false));
                } else if (type == 2) {
                    emitter.onSuccess(FileOps.listFilesPath(FileOps.picClipDir, false));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                    }
                }).subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        populateFiles(files);
                    }

                    private void populateFiles(List<File> list) {
                        // Clearing before refilling keeps repeated loads of one directory from
                        // duplicating entries.
                        if (fileItems.size() > 0) {
                            fileItems.clear();
                        }

                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            // Entries for which FileOps.isExistingDirectory is true are skipped,
                            // so only the remaining entries become items.
                            if (!FileOps.isExistingDirectory(list.get(i))) {
                                ConvertOptions options = new ConvertOptions();
                                options.setName(list.get(i).getName());
                                options.setPath(list.get(i).getAbsolutePath());
                                // The flags depend on the directory: video items are selected,
                                // audio items are unselected, and picture items are both checked
                                // and selected.
                                if (type == 0) {
                                    options.setSelected(true);
                                } else if (type == 1) {
                                    options.setSelected(false);
                                } else if (type == 2) {
                                    options.setChecked(true);
                                    options.setSelected(true);
                                }
                                // The byte length is turned into display text by FileSizeFormatter
                                // before being stored as the size.
                                options.setSize(FileSizeFormatter.formatFileSize(list.get(i).length()));
                                fileItems.add(new FeatureItemViewModel(FeaturesViewModel.this, options));
                            }
                        }

                        // Recomputed after the loop, so a directory whose entries are all skipped
                        // also shows as empty.
                        isEmpty.set(fileItems == null || fileItems.size() == 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable e) {
                        // A failed listing marks the list empty but leaves any items from a
                        // previous load in fileItems.
                        isEmpty.set(true);
                    }
                });
    }

    /**
     * Stores the clicked file item and notifies observers through fileSelectedEvent.
     */
    public void selectFile(FeatureItemViewModel item) {
        // The item is stored before posting, so both the event observer and a later removeCommand
        // find it in selectedFile.
        selectedFile.set(item);
        fileSelectedEvent.postValue(FeaturesViewModel.this);
    }

    /**
     * Loads recharge records from the API and adds them to the record list.
     */
    public void loadRechargeRecords() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getRechargeRecord()
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribeWith(new NetWorkSubscriber() {
                    @Override
                    protected void onSuccess(Object t) {
                        handleRecords((RechargeRecordModel) t);
                    }

                    @Override
                    protected Dialog showDialog() {
                        return null;
                    }

                    private void handleRecords(RechargeRecordModel model) {
                        // Only a code of 200 with non-null, non-empty data changes anything;
                        // records are appended without clearing, so a second call adds them again,
                        // and an empty result leaves isEmpty as it was.
                        if (model.getCode() == 200) {
                            if (model.getData() != null) {
                                List<RechargeRecordModel.DataBean> data = model.getData();
                                int size = data.size();
                                if (size > 0) {
                                    isEmpty.set(false);
                                    for (RechargeRecordModel.DataBean bean : data) {
                                        rechargeItems.add(new RechargeRecordItemViewModel(FeaturesViewModel.this, bean, isVip.get()));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts a reload signal to reloadEventSource.
     */
    public void reload() {
        // Uses a LiveData separate from reloadCommand's reloadEvent, and postValue, so it may be
        // called off the main thread.
        reloadEventSource.postValue(FeaturesViewModel.this);
    }

    /**
     * Lists the help centre's questions; each answer sits at the same position of kefu_answers.
     */
    public void loadData() {
        // kefu_answers needs at least as many entries as kefu_questions, or answers[i] throws, and
        // extra answers go unused; the list is cleared first, so a second call rebuilds it instead
        // of appending.
        String[] questions = getApplication().getResources().getStringArray(R.array.kefu_questions);
        String[] answers = getApplication().getResources().getStringArray(R.array.kefu_answers);
        questionItems.clear();
        for (int i = 0; i < questions.length; i++) {
            questionItems.add(new QuestionItemViewModel(FeaturesViewModel.this, new QuestionInfo(questions[i], answers[i])));
        }
    }
}
