/*
 * Copies the "chosePath" string extra from the launching intent into
 * NewVideoPlayActivity.chosenPath when ARouter injects that activity. A missing extra leaves the
 * field null, and the activity then finishes.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewVideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewVideoPlayActivity substitute = (NewVideoPlayActivity)target;
    substitute.chosenPath = substitute.getIntent().getStringExtra("chosePath");
  }
}
