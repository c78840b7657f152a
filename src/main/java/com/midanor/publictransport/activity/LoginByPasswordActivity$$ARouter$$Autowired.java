/*
 * Copies two intent extras into a LoginByPasswordActivity when the routing library calls inject:
 * the "isTurnMain" flag and the "mobile" number.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginByPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginByPasswordActivity substitute = (LoginByPasswordActivity)target;
    // A missing flag extra gives false.
    substitute.turnMain = substitute.getIntent().getBooleanExtra("isTurnMain", false);
    // getStringExtra gives null when no "mobile" extra was sent.
    substitute.mobileNumber = substitute.getIntent().getStringExtra("mobile");
  }
}
