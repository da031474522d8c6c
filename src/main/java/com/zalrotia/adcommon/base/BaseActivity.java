/*
 * Base for data-bound screens, with a fixed start-up order in onCreate. Lifecycle events start
 * feeding an Rx subject, then initParam runs, so subclasses can set isWhite before the window is
 * styled. The layout is then inflated and bound, the view model is found by reflection on the type
 * arguments, and the bus events are observed. initData and initViewObservable run last. The same
 * subject backs the LifecycleProvider methods, so view models can tie Rx streams to this screen.
 * Ads, the storage permission and the rating dialog are reached through helpers that call back
 * into overridable hooks.
 */
package com.zalrotia.adcommon.base;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ads.standin.AdService;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.dialog.CommentDialog;
import com.zalrotia.adcommon.login.UserModel;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A screen: binds the layout of initContentView() to a view model of the second type argument,
 * then runs initParam, initData and initViewObservable. The ad, user and payment hooks run when
 * their events happen.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity
        implements LifecycleProvider<Lifecycle.Event> {

    /**
     * Request code that onRequestPermissionsResult matches, to tell this class's storage request
     * apart from any other.
     */
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Read and write are asked for together, and hasStoragePermission needs every entry granted.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    protected V binding;

    protected VM viewModel;

    /** Whether a rewarded video may be offered instead of the membership. */
    protected boolean isCanseeVideo;

    /**
     * Read only once, in onCreate, so setting it after initParam has returned no longer styles the
     * status bar.
     */
    private boolean isWhite;

    /**
     * Holds the latest lifecycle event and replays it to new subscribers, which bindToLifecycle
     * uses to pick the matching end event.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    /**
     * Returns the layout resource that onCreate inflates and binds.
     */
    public abstract int initContentView(Bundle savedInstanceState);

    /**
     * Id of the binding variable that receives the view model; 0 means no variable is set.
     */
    public abstract int initVariableId();

    /**
     * Checked once in onCreate, after the bus observers are registered and before initData.
     */
    public abstract boolean isShowBannerAd();

    public abstract boolean isShowNativeAd();

    /**
     * Gates showVerticalCommentInterstitialAd.
     */
    public abstract boolean isShowVerticllAndStimulateAd();

    /**
     * Called from showStimulateAd when the video reports a reward.
     */
    public abstract void onStimulateSuccessCall();

    /**
     * Called from showStimulateAd when the video is closed.
     */
    public abstract void onStimulateSuccessDissmissCall();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added first, so the subject sees every lifecycle event from here on.
        getLifecycle().addObserver(new LifecycleEvents(lifecycleSubject));
        // Runs before the layout is set, so binding and viewModel are still null inside initParam.
        initParam();
        if (isWhite) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The binding must exist before the view model is attached to it below.
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        // Passing getClass() lets createViewModel read the type arguments of the concrete
        // subclass, not of this base class.
        viewModel = createViewModel(this, getClass());
        if (initVariableId() != 0) {
            binding.setVariable(initVariableId(), viewModel);
        }
        // Gives the view model this screen as its LifecycleProvider, so its Rx calls can be bound
        // to this screen's lifecycle.
        viewModel.injectLifecycleProvider(this);
        // Defaults to true when the preference was never written; the cast needs the stored value
        // to be a Boolean.
        isCanseeVideo = (boolean) SharedPrefsUtils.get("formatHomeCanSeeVideo", true);
        // Observers are in place before initData, so values set from initData onward reach them
        // once the screen is started.
        registerUiEvents();
        if (isShowBannerAd()) {
            AdService.showBanner(this);
        }
        initData();
        initViewObservable();
    }

    /**
     * Walks up the generic superclasses of type until it finds a parameterized one. It takes that
     * type's second argument as the view-model class and keeps BaseViewModel when there is no such
     * argument or it is not a plain Class. Example: for MainActivity extends
     * BaseActivity<ActivityMainBinding, MainViewModel>, the first step already yields
     * MainViewModel. The provider caches one instance per owner and class, so later calls for the
     * same owner return the same object.
     */
    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> VM createViewModel(Object owner, Class<?> type) {
        Class<? extends BaseViewModel> vmClass = BaseViewModel.class;
        Type superType = type.getGenericSuperclass();
        // Stops at the first parameterized ancestor, or once Object is passed: its generic
        // superclass is null, which is not a Class.
        while (!(superType instanceof ParameterizedType) && superType instanceof Class) {
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        if (superType instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
            // A type variable or a parameterized type in the second place is not a Class, so
            // BaseViewModel is kept.
            if (arguments.length > 1 && arguments[1] instanceof Class) {
                vmClass = (Class<? extends BaseViewModel>) arguments[1];
            }
        }
        // The factory is made for this screen's Application, not taken from the process-wide one,
        // which keeps the first Application it was asked with.
        if (owner instanceof Fragment) {
            // fragment.getActivity() must be non-null here, which holds once the fragment is
            // attached.
            Fragment fragment = (Fragment) owner;
            return (VM) ViewModelProviders.of(fragment, new ViewModelProvider.AndroidViewModelFactory(fragment.getActivity().getApplication())).get(vmClass);
        }
        // Any owner that is not a Fragment must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) owner;
        return (VM) ViewModelProviders.of(activity, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(vmClass);
    }

    /**
     * All three observers are tied to this screen's lifecycle, so they deliver only while it is
     * started and are dropped when it is destroyed.
     */
    private void registerUiEvents() {
        viewModel.finishEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean finish) {
                // The Boolean itself is ignored: any value posted by finish() closes the screen.
                finish();
            }
        });
        LiveDataBus.get().with("userData", UserModel.DataBean.class).observe(this, new Observer<UserModel.DataBean>() {
            @Override
            public void onChanged(@Nullable UserModel.DataBean dataBean) {
                // null is passed on unchanged, so setUserData is where a failed request shows up.
                setUserData(dataBean);
            }
        });
        LiveDataBus.get().with("alipaySuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isAlipay) {
                // A null value counts as false.
                setAlipaySuccess(isAlipay != null && isAlipay);
            }
        });
    }

    public void initParam() {
    }

    /**
     * Runs after the view model is bound and the banner, if any, has been requested.
     */
    public void initData() {
    }

    /**
     * Last step of onCreate, meant for observing view-model events.
     */
    public void initViewObservable() {
    }

    /** The user's data arrived after a login or a user-info request; null when it failed. */
    public void setUserData(UserModel.DataBean userData) {
    }

    /** A payment was reported as paid. */
    public void setAlipaySuccess(boolean isAlipay) {
    }

    /**
     * Called when both storage permissions are held, either at once from checkAndRequestPermission
     * or after the user answers.
     */
    public void hasQuanXianInitData() {
    }

    /**
     * Called after a storage request when at least one permission is still missing.
     */
    public void noQuanXianInitData() {
    }

    /**
     * Called when the rewarded video fails; empty unless overridden.
     */
    public void onStimulateFallCall() {
    }

    /** A white status bar with dark icons; called from initParam, before the layout is set. */
    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    /**
     * A null bundle starts the target screen with no extras.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Runs hasQuanXianInitData when storage may be used, else asks for it. */
    public void checkAndRequestPermission() {
        if (hasStoragePermission()) {
            hasQuanXianInitData();
        } else {
            toRequestPermissions();
        }
    }

    /**
     * Asks without checking first; the answer arrives in onRequestPermissionsResult under
     * PERMISSION_REQUEST.
     */
    public void toRequestPermissions() {
        ActivityCompat.requestPermissions(this, STORAGE, PERMISSION_REQUEST);
    }

    /**
     * True only when every entry of STORAGE is granted; one refusal makes it false.
     */
    private boolean hasStoragePermission() {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // Re-reads the actual grant state instead of grantResults, which can be empty when the
            // request is cancelled.
            if (hasStoragePermission()) {
                hasQuanXianInitData();
            } else {
                noQuanXianInitData();
            }
        }
    }

    /** A rewarded video; its outcome comes back through the onStimulate hooks. */
    public void showStimulateAd() {
        AdService.showRewardedVideo(this, new AdService.RewardListener() {
            @Override
            public void onRewarded() {
                onStimulateSuccessCall();
            }

            @Override
            public void onClosed() {
                onStimulateSuccessDissmissCall();
            }

            @Override
            public void onFailed() {
                onStimulateFallCall();
            }
        });
    }

    /**
     * Shows an interstitial only when the subclass opts in through isShowVerticllAndStimulateAd.
     */
    public void showVerticalCommentInterstitialAd() {
        if (isShowVerticllAndStimulateAd()) {
            AdService.showInterstitial(this);
        }
    }

    /** Asks once for a rating in the app store. */
    public void showCommentFromFeatureDialog(String content) {
        CommentDialog.showOnce(this, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestory();
        }
        if (binding != null) {
            // Unbinding stops the binding from updating views that are going away.
            binding.unbind();
        }
    }

    @NonNull
    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        // hide() keeps callers from pushing their own events into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        // The stream completes when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event that closes the one current at subscription, using the
        // mapping in bindLifecycle.
        return bindLifecycle(lifecycleSubject);
    }

    /**
     * Maps each event to the one that closes it. Subscribing after ON_START ends at ON_STOP, and
     * after ON_RESUME at ON_PAUSE. ON_CREATE and every other event, ON_PAUSE and ON_STOP included,
     * end at ON_DESTROY. Example: a request subscribed while the screen is resumed is disposed
     * when it pauses. BaseFragment uses the same mapping.
     */
    static <T> LifecycleTransformer<T> bindLifecycle(Observable<Lifecycle.Event> lifecycle) {
        return RxLifecycle.bind(lifecycle, new Function<Lifecycle.Event, Lifecycle.Event>() {
            @Override
            public Lifecycle.Event apply(Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                        return Lifecycle.Event.ON_DESTROY;
                    case ON_START:
                        return Lifecycle.Event.ON_STOP;
                    case ON_RESUME:
                        return Lifecycle.Event.ON_PAUSE;
                    default:
                        return Lifecycle.Event.ON_DESTROY;
                }
            }
        });
    }

    /** Feeds the lifecycle events of a screen to its Rx subject. */
    static class LifecycleEvents implements LifecycleObserver {

        private final BehaviorSubject<Lifecycle.Event> subject;

        LifecycleEvents(BehaviorSubject<Lifecycle.Event> subject) {
            this.subject = subject;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
            // Forwards the concrete event the lifecycle passes in, so the subject always holds the
            // latest one.
            subject.onNext(event);
        }
    }
}
