/*
 * Injects the launching intent's "chosePath" string extra into VideoCompressionActivity.videoPath.
 * The activity triggers this through ARouter.getInstance().inject(this) before it reads the path.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoCompressionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoCompressionActivity substitute = (VideoCompressionActivity)target;
    substitute.videoPath = substitute.getIntent().getStringExtra("chosePath");
  }
}
