/*
 * Fills MergeActivity's @Autowired fields from its launching intent when ARouter injects it.
 * chosePath takes the "chosePath" string extra, and isRemax takes the "isRemax" boolean extra,
 * keeping its current value when that extra is absent.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MergeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MergeActivity substitute = (MergeActivity)target;
    substitute.chosePath = substitute.getIntent().getStringExtra("chosePath");
    // The field's own value is the default, so a missing extra leaves isRemax false.
    substitute.isRemax = substitute.getIntent().getBooleanExtra("isRemax", substitute.isRemax);
  }
}
