/*
 * Base for data-bound pages, built on BaseActivity's helpers: createViewModel picks the view model
 * from the second type argument, LifecycleEvents feeds the Rx subject, and bindLifecycle decides
 * when a stream ends. The binding is inflated in onCreateView, but the view model, the observers,
 * initData and initViewObservable wait for onViewCreated. Visibility combines the resumed state
 * with the user-visible hint, so onVisibleChanged fires only on a real change. The login state
 * read at view creation is compared again on each resume.
 */
package com.zalrotia.adcommon.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ads.standin.AdService;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.login.UserModel;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A page: binds the layout of initContentView() to a view model of the second type argument,
 * then runs initData and initViewObservable. onVisibleChanged follows what the user sees, and
 * onLoginChanged runs when the page comes back after the user logged in or out.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment
        implements LifecycleProvider<Lifecycle.Event> {

    /**
     * Inflated in onCreateView without attaching to the container; the fragment manager adds the
     * returned root itself.
     */
    protected V binding;

    protected VM viewModel;

    /** Set by pages once their data is loaded. */
    protected boolean isLoaded;

    /**
     * Login state last seen by this page; onResume flips it and calls onLoginChanged when the
     * stored state differs.
     */
    private boolean isLogin;

    /**
     * Visibility last reported to onVisibleChanged; it starts false, so the first visible resume
     * reports true.
     */
    private boolean visible;

    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public abstract boolean isShowBannerAd();

    public abstract boolean isShowNativeAd();

    public abstract boolean isShowVerticllAndStimulateAd();

    public abstract void onRewardSuccess();

    public abstract void onRewardGranted();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same observer type as the activity uses, feeding this page's own subject.
        getLifecycle().addObserver(new BaseActivity.LifecycleEvents(lifecycleSubject));
        // Runs before any view exists, so binding and viewModel are still null.
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done after the binding exists, since setVariable below needs it.
        viewModel = BaseActivity.createViewModel(this, getClass());
        if (initVariableId() != 0) {
            binding.setVariable(initVariableId(), viewModel);
        }
        viewModel.injectLifecycleProvider(this);
        // Snapshot that onResume compares, so a login change made while this page was away is
        // noticed there.
        isLogin = SharedPrefsUtils.isLogin();
        // Observed with the fragment itself as owner, so these observers last until the fragment
        // is destroyed rather than its view.
        viewModel.finishEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean finish) {
                // Closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });
        LiveDataBus.get().with("userData", UserModel.DataBean.class).observe(this, new Observer<UserModel.DataBean>() {
            @Override
            public void onChanged(@Nullable UserModel.DataBean dataBean) {
                // Here the bus value goes to onUserInfo, which receives null when the request
                // failed.
                onUserInfo(dataBean);
            }
        });
        initData();
        initViewObservable();
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    /** The user's data arrived; null when the request failed. */
    public void onUserInfo(UserModel.DataBean userInfo) {
    }

    /**
     * Receives the new state, which has already been stored in isLogin.
     */
    public void onLoginChanged(boolean isLogin) {
    }

    /** Called when the page is shown to or hidden from the user. */
    protected void onVisibleChanged(boolean isVisibleToUser) {
    }

    /** Called after onRewardGranted, when the rewarded video has closed. */
    public void onRewardClosed() {
    }

    /**
     * Only a resumed page reports the change here; before it resumes, onResume reads the hint
     * itself. This covers pager pages whose hint changes while they stay resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin != SharedPrefsUtils.isLogin()) {
            // Flipping the boolean gives the new stored state, since it differs and there is only
            // one other value.
            isLogin = !isLogin;
            onLoginChanged(isLogin);
        }
        // A resumed page counts as visible only when its hint is also set, so off-screen pager
        // pages stay hidden.
        updateVisible(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused page is always reported hidden, whatever its hint.
        updateVisible(false);
    }

    /**
     * Calls onVisibleChanged only when the value changes. Example: visible is false and a resume
     * with hint true reports true; a later setUserVisibleHint(true) finds no change and is
     * ignored.
     */
    private void updateVisible(boolean nowVisible) {
        if (visible != nowVisible) {
            visible = nowVisible;
            onVisibleChanged(nowVisible);
        }
    }

    /**
     * Styles the host window at once, unlike BaseActivity's flag; false leaves the window as it
     * is, and nothing happens without an activity.
     */
    public void setIsWhite(boolean isWhite) {
        if (isWhite && getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** A page's delayed start-up work: the interstitial ad, where the page shows such ads. */
    public void onDelayedTask() {
        if (isShowVerticllAndStimulateAd()) {
            AdService.showInterstitial(getActivity());
        }
    }

    /** A rewarded video: onRewardSuccess and onRewardGranted when it pays out, then onRewardClosed. */
    public void showStimulateAd() {
        AdService.showRewardedVideo(getActivity(), new AdService.RewardListener() {
            @Override
            public void onRewarded() {
                onRewardSuccess();
                onRewardGranted();
            }

            @Override
            public void onClosed() {
                onRewardClosed();
            }

            // A failed video calls no hook on a page.
            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestory();
        }
    }

    @NonNull
    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        // hide() stops callers from pushing events into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Same mapping as the activity, so a stream subscribed while the page is resumed ends at
        // its ON_PAUSE.
        return BaseActivity.bindLifecycle(lifecycleSubject);
    }
}
