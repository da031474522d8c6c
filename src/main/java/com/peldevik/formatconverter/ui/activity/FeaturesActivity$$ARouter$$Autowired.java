/*
 * Fills the featuresModel field of a FeaturesActivity from its launching intent. The
 * "featuresModel" string extra is parsed into a FeatureItem by the SerializationService that
 * ARouter supplies. Without such a service, the field is left unchanged and an error is logged.
 */
package com.peldevik.formatconverter.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.peldevik.formatconverter.model.FeatureItem;

public class FeaturesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on each inject call and replaces the one kept from before.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeaturesActivity substitute = (FeaturesActivity)target;
    if (null != serializationService) {
      substitute.featuresModel = serializationService.parseObject(substitute.getIntent().getStringExtra("featuresModel"), new TypeWrapper<FeatureItem>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'featuresModel' in class 'FeaturesActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
