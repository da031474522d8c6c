/*
 * Shows the card package screen as a tab layout over a view pager, with one CardFragment page per
 * entry in the card_package string array. It opens at the tab given by the routed "postion" extra.
 * initData injects route arguments before it builds the pager, because setCurrentItem reads
 * position. Header buttons open the usage record screen and the daily draw web page. Banner ads
 * follow a stored preference, and the stimulate-ad hooks do nothing here.
 */
package com.peldevik.formatconverter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.ui.fragment.CardFragment;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.http.util.RetrofitClient;

import com.peldevik.formatconverter.adapter.MainPageAdapter;

import com.peldevik.formatconverter.binding2.ActivityCardPackageBinding;

import com.peldevik.formatconverter.util.RouteNavigator;

import com.zalrotia.adcommon.util.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shimu/CardPackageActivity")
public class CardPackageActivity extends BaseActivity<ActivityCardPackageBinding, MianViewModel> {

    /**
     * Filled by the generated injector from the "postion" extra, so callers must use that exact
     * spelling; it stays 0 when the extra is absent, which selects the first tab.
     */
    @Autowired(name = "postion")
    int position = 0;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_card_package;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    /**
     * Builds one page per array entry, passing the entry index as the first CardFragment argument
     * and 0 as the second; titles and fragments are added in the same order, so tab i labels page
     * i.
     */
    private void setupViewPager() {
        String[] datas_type = getResources().getStringArray(R.array.card_package);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < datas_type.length; i++) {
            titles.add(datas_type[i]);
            fragments.add(CardFragment.newInstance(i, 0));
        }
        MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);

        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching between tabs
        // does not recreate their fragments.
        binding.viewPager.setOffscreenPageLimit(3);
        // ViewPager clamps out-of-range values to the first or last page; for example, position 1
        // with three entries opens the second tab.
        binding.viewPager.setCurrentItem(position);
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before setupViewPager, or position would still hold its default 0 when the
        // pager selects its page.
        ARouter.getInstance().inject(this);
        //التكيف مع شريط الحالة
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        setupViewPager();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Repeats the binding made in setupViewPager; with the same pager and adapter, the tab
        // titles come out the same whichever call runs last.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.recordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.navigateTo("/shimu/CardPackageTwoActivity");
            }
        });
        binding.drawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardPackageActivity.this, NewWebViewActivity.class);
                intent.putExtra("title", "每日抽奖");
                // The draw page sits under the backend base URL, which NewWebViewActivity requires
                // before it loads anything.
                intent.putExtra("url", RetrofitClient.getBaseUrl() + "turntable.html");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean isShowBannerAd() {
        // Reads a stored boolean that defaults to false when the key was never saved; the cast
        // assumes any stored value is a Boolean.
        return (boolean) SharedPrefsUtils.get("formatBannerAd", false);
    }


    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return true;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public void hasQuanXianInitData() {
        super.hasQuanXianInitData();
    }

    @Override
    public void noQuanXianInitData() {
        super.noQuanXianInitData();
    }

    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }
}
