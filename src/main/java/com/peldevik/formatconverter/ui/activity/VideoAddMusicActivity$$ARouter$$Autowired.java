/*
 * Copies the "chosePath" string extra from the launching intent into VideoAddMusicActivity's
 * videoPath field when ARouter injection runs on the activity. It casts the target, so inject must
 * be given that activity.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoAddMusicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoAddMusicActivity substitute = (VideoAddMusicActivity)target;
    substitute.videoPath = substitute.getIntent().getStringExtra("chosePath");
  }
}
