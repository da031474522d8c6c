/*
 * Copies the five boolean launch extras of VideoListActivity from its intent into the matching
 * fields when ARouter injection runs. An absent extra keeps the field's current value, because
 * that value is passed as the default.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a VideoListActivity; any other object throws ClassCastException at this
    // cast.
    VideoListActivity substitute = (VideoListActivity)target;
    substitute.isExtract = substitute.getIntent().getBooleanExtra("isExtract", substitute.isExtract);
    substitute.isCompression = substitute.getIntent().getBooleanExtra("isCompression", substitute.isCompression);
    substitute.featuresPath = substitute.getIntent().getBooleanExtra("featuresPath", substitute.featuresPath);
    substitute.isAddBackGroundMusic = substitute.getIntent().getBooleanExtra("isAddBackGroundMusic", substitute.isAddBackGroundMusic);
    substitute.isPic = substitute.getIntent().getBooleanExtra("isPic", substitute.isPic);
  }
}
