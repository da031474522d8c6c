/*
 * Copies the "chosePath" string extra from the launching intent into PicActivity.filePath when
 * ARouter injects that activity. An absent extra sets the field to null.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PicActivity substitute = (PicActivity)target;
    substitute.filePath = substitute.getIntent().getStringExtra("chosePath");
  }
}
