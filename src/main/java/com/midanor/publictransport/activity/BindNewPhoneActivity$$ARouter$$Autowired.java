/*
 * Fills BindNewPhoneActivity's old-mobile fields from its launching Intent. inject casts the
 * target and copies the "oldSecurityCode" and "oldMobile" string extras into the fields carrying
 * those @Autowired names.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindNewPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindNewPhoneActivity substitute = (BindNewPhoneActivity)target;
    // A missing extra yields null, and the activity passes that value on unchanged to
    // bindNewPhone.
    substitute.oldSecurityCode = substitute.getIntent().getStringExtra("oldSecurityCode");
    substitute.oldMobile = substitute.getIntent().getStringExtra("oldMobile");
  }
}
