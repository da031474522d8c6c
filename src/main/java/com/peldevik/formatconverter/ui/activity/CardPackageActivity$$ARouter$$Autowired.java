/*
 * Copies the "postion" int extra from the launching intent into a CardPackageActivity's position
 * field, keeping the field's current value when the extra is absent; ARouter calls inject when the
 * activity asks for injection.
 */
package com.peldevik.formatconverter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CardPackageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CardPackageActivity substitute = (CardPackageActivity)target;
    substitute.position = substitute.getIntent().getIntExtra("postion", substitute.position);
  }
}
