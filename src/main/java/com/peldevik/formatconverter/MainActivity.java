/*
 * Hosts the app's three main pages in a ViewPager driven by a bottom RadioGroup, and does startup
 * work in initData. That work styles the status bar, checks for updates, shows a rating prompt and
 * handles storage permission, creating three clip directories either at once or after the
 * permission result. initData must assign viewPager and radioGroup before setupViewPager and
 * setupRadioGroupListener use them. Two LiveDataBus keys switch the pager and check the mine
 * button when posted. Exiting needs a second back press within 2000 ms, and onActivityResult
 * handles the return from the write-settings screen.
 */
package com.peldevik.formatconverter;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.adapter.HomePageAdapter;
import com.peldevik.formatconverter.binding2.ActivityMainBinding;
import com.peldevik.formatconverter.ui.fragment.FeaturesFragment;
import com.peldevik.formatconverter.ui.fragment.HomeNewFragment;
import com.peldevik.formatconverter.ui.fragment.MineFragment;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.UpdateChecker;
import com.peldevik.formatconverter.util.WriteSettingsUtils;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter route key under which this activity can be opened by path.
 */
@Route(path = "/shimu/MainActivity")
public class MainActivity extends BaseActivity<ActivityMainBinding, MianViewModel> {

    /**
     * Filled in setupViewPager and handed to HomePageAdapter as the same list object. The order of
     * the list fixes page indexes 0, 1 and 2, and each further call of setupViewPager would append
     * three more fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Created on the thread that builds the activity; onDestroy clears everything queued on it so
     * nothing runs after the activity is gone.
     */
    private Handler handler = new Handler();

    private HomePageAdapter pageAdapter;
    private ViewPager viewPager;
    private RadioGroup radioGroup;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public boolean isShowBannerAd() {
        // Reads the "formatBannerAd" preference and treats an unset value as false; the cast
        // requires the stored value to be a Boolean.
        return (boolean) SharedPrefsUtils.get("formatBannerAd",false);
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token makes this remove every pending callback and message, not just those with a
        // given token.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }
    @Override
    public void initData() {
        super.initData();

        // Resets any earlier bar settings, then makes the status bar transparent with dark icons;
        // fitsSystemWindows(false) lets the layout draw under the bar.
        ImmersionBar.with(this).reset().transparentStatusBar().
                statusBarDarkFont(true).fitsSystemWindows(false).init();
        // Posts false under "updateApp" before the update check runs; postValue delivers to
        // observers later, on the main thread.
        LiveDataBus.get().with("updateApp", Boolean.class).postValue(false);
        UpdateChecker.checkForUpdate(MainActivity.this,false);

        //弹出评分弹窗
        showCommentFromFeatureDialog("觉得功能不错的话给个好评鼓励一下吧!");

        // Runtime permission checks exist only from API 23, so below that this block is skipped
        // and the directories are not created here.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // Compares against PERMISSION_DENIED, so any other result counts as held; both
            // permissions must be held for the directories to be created right away.
            if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_DENIED
                    && checkSelfPermission(mPermissionList[1]) != PackageManager.PERMISSION_DENIED
            ) {
                FileOps.createDirectoryPath(FileOps.videoClipDir);
                FileOps.createDirectoryPath(FileOps.audioClipDir);
                FileOps.createDirectoryPath(FileOps.picClipDir);
            } else {
                // Request code 200 is what onRequestPermissionsResult matches to finish the
                // directory setup.
                requestPermissions(mPermissionList, 200);
            }
        }

        // These fields must be set before the two setup calls below, which dereference them.
        viewPager =  binding.viewPager;
        radioGroup =  binding.bottomBar.radioGroup;

        setupViewPager();
        setupRadioGroupListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果数组为空
        if (requestCode == 200
                && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            // Same three directories as in initData, created only when both permissions were
            // granted; a partial grant leaves them uncreated.
            FileOps.createDirectoryPath(FileOps.videoClipDir);
            FileOps.createDirectoryPath(FileOps.audioClipDir);
            FileOps.createDirectoryPath(FileOps.picClipDir);
        }
    }

    private void setupViewPager() {
        fragments.add(HomeNewFragment.newInstance());
        fragments.add(FeaturesFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        pageAdapter = new HomePageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        // With three pages, an offscreen limit of 3 keeps every page alive once created, so
        // switching tabs does not rebuild fragments.
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupRadioGroupListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps buttons to page indexes: mall_rb to 0, shopping_cart_rb to 1, and vip_rb
                // and wallet_rb to 2, since vip_rb has no break and runs into wallet_rb's case.
                // Any other id leaves the page unchanged.
                switch (checkedId) {
                    case R.id.mall_rb:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.shopping_cart_rb:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.vip_rb:

                    case R.id.wallet_rb:
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Starts at 0, so the first back press always shows the toast. Example: a press at t=10000 ms
     * stores 10000; a press at 11500 gives 1500 < 2000 and exits; a press at 12500 instead gives
     * 2500, so the toast shows again and the time resets.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            ToastUtils.show("再按一次返回键退出应用");
        }
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Observed with this activity as lifecycle owner, so delivery follows its lifecycle. On
        // each post the pager moves to index 3 and mineRb is checked, unless index 3 is already
        // current; the payload string is not read.
        LiveDataBus.get().with("updateMineFile", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (binding.viewPager.getCurrentItem() != 3) {
                    binding.viewPager.setCurrentItem(3);
                    binding.bottomBar.mineRb.setChecked(true);
                }

            }
        });

        // Reacts to "updateSuceess" exactly as to "updateMineFile" above.
        LiveDataBus.get().with("updateSuceess", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (binding.viewPager.getCurrentItem() != 3) {
                    binding.viewPager.setCurrentItem(3);
                    binding.bottomBar.mineRb.setChecked(true);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the one used when the write-settings screen was opened.
        // Settings.System.canWrite exists only from API 23, hence the version check.
        if (requestCode == WriteSettingsUtils.REQUEST_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*
             * 如果用户允许修改系统设置，canWrite()返回true。
             * 更多信息请阅读Settings.System.canWrite()
             */
            if (Settings.System.canWrite(this)) {
                Log.d("Tag call", "授权成功");
                // Grant handling continues in WriteSettingsUtils.onPermissionGranted with this
                // activity; a refusal only shows a toast.
                WriteSettingsUtils.onPermissionGranted(this);
            } else {
                ToastUtils.show("授权失败");
            }
        }
    }
}
