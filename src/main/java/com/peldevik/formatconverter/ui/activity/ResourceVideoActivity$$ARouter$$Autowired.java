/*
 * Reads the "isMerge" and "isRemax" boolean extras into ResourceVideoActivity.mergeMode and
 * remaxMode when ARouter injects that activity. Each field's current value is passed as the
 * default, so a missing extra leaves that field unchanged, which is false unless it was set
 * earlier.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResourceVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ResourceVideoActivity substitute = (ResourceVideoActivity)target;
    substitute.mergeMode = substitute.getIntent().getBooleanExtra("isMerge", substitute.mergeMode);
    substitute.remaxMode = substitute.getIntent().getBooleanExtra("isRemax", substitute.remaxMode);
  }
}
