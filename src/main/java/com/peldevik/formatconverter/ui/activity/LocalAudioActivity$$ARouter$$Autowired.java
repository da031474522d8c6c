/*
 * Fills LocalAudioActivity's fromPath field from the launching intent when ARouter.inject is
 * called on that activity, which LocalAudioActivity.initData does before it reads the field.
 */
package com.peldevik.formatconverter.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LocalAudioActivity$$ARouter$$Autowired implements ISyringe {
  /**
   * Looked up afresh on every inject call. When no SerializationService is registered, fromPath
   * keeps whatever value it had and only an error is logged.
   */
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The source type arrives as a JSON string extra named "fromPath" and is parsed by whatever
    // SerializationService the app registers. A missing extra leaves fromPath null.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LocalAudioActivity substitute = (LocalAudioActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the SourceType type, so the service knows to
      // parse the string into that enum.
      substitute.fromPath = serializationService.parseObject(substitute.getIntent().getStringExtra("fromPath"), new TypeWrapper<LocalAudioActivity.SourceType>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'fromPath' in class 'LocalAudioActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
