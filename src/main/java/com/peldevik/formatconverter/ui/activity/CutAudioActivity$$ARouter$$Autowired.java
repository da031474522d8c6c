/*
 * Fills CutAudioActivity's chosePath from the launching intent when ARouter injects it: the JSON
 * string extra is parsed into a MediaItem by the app's SerializationService. If no such service is
 * registered, only an error is logged and chosePath keeps its previous value.
 */
package com.peldevik.formatconverter.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.peldevik.formatconverter.model.MediaItem;

public class CutAudioActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The picked file arrives as a JSON string extra named "chosePath" and is parsed by whatever
    // SerializationService the app registers.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CutAudioActivity substitute = (CutAudioActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass captures MediaItem as its generic type, and getType
      // returns that type for parsing.
      substitute.chosePath = serializationService.parseObject(substitute.getIntent().getStringExtra("chosePath"), new TypeWrapper<MediaItem>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'chosePath' in class 'CutAudioActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
