/*
 * Copies the "information_type" string extra from the launching intent into the informationType
 * field when inject receives an InformationActivity.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InformationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object object) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject receives any object other than an
    // InformationActivity.
    InformationActivity substitute = (InformationActivity)object;
    substitute.informationType = substitute.getIntent().getStringExtra("information_type");
  }
}
