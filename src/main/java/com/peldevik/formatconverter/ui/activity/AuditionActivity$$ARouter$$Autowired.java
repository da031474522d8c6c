/*
 * Copies the launching intent's extras into the AuditionActivity fields when ARouter injects that
 * activity.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuditionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuditionActivity substitute = (AuditionActivity)target;
    // Null when the extra is missing. The activity treats that as a file it cannot play.
    substitute.filePath = substitute.getIntent().getStringExtra("chosePath");
    // Falls back to the field's current value, which is false on a fresh activity.
    substitute.playOnly = substitute.getIntent().getBooleanExtra("isPlay", substitute.playOnly);
  }
}
