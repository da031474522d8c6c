/*
 * Copies the "isHecheng" boolean intent extra into the target activity's synthesisMode field. If
 * the extra is absent, the field keeps its current value as the default. The router's
 * SerializationService is fetched before the field is filled.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllVideoActivity substitute = (AllVideoActivity)target;
    substitute.synthesisMode = substitute.getIntent().getBooleanExtra("isHecheng", substitute.synthesisMode);
  }
}
