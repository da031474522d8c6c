/*
 * Generated ARouter injector for VideoDetailActivity: inject casts the target and copies the
 * intent's chosePath string extra into that activity's field.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Fetched on every inject, though the one field injected here is a String read straight from
    // the intent.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailActivity substitute = (VideoDetailActivity)target;
    substitute.chosePath = substitute.getIntent().getStringExtra("chosePath");
  }
}
