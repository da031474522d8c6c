/*
 * Fills ExtractAudioActivity's inputPath from the launching intent's "chosePath" string extra when
 * ARouter injects into it. The target passed in must be that activity, because the cast requires
 * it.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExtractAudioActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExtractAudioActivity substitute = (ExtractAudioActivity)target;
    substitute.inputPath = substitute.getIntent().getStringExtra("chosePath");
  }
}
