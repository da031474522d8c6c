/*
 * Shows one picture whose path arrives as the "chosePath" extra. initData prompts for a rating,
 * schedules a vertical interstitial ad two seconds later, injects the path, and publishes the file
 * name and full path to the view model. onDestroy clears Glide's memory cache and removes the
 * pending ad callback.
 */
package com.peldevik.formatconverter.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityPicBinding;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseActivity;

import java.io.File;

@Route(path = "/shimu/PicActivity")
public class PicActivity extends BaseActivity<ActivityPicBinding, FeaturesViewModel> {
    @Autowired
    String filePath;
    private Handler handler = new Handler();

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_pic;
    }

    @Override
    public int initVariableId() {
        return 1;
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
        showCommentFromFeatureDialog("觉得功能不错的话给个好评鼓励一下吧!");
        // The ad call runs 2000 ms later through a Handler created with the activity. onDestroy
        // removes it so it cannot fire after the screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showVerticalCommentInterstitialAd();
            }
        }, 2000);
        // Injection must come before the next line reads filePath. For /sdcard/Pictures/a.jpg, the
        // name shown is a.jpg and the whole path becomes the input hint.
        ARouter.getInstance().inject(this);
        File file = new File(filePath);
        if (file != null)
        viewModel.filePath.set(file.getName());
        viewModel.inputHint.set(filePath);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }
    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return true;
    }

}
