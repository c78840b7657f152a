/*
 * Fills the password screen's injected fields from the launching Intent's extras, which are keyed
 * isTurnMain, isLockPhone and mobile. A missing boolean extra falls back to false. A missing
 * mobile extra leaves the field null, so initView then formats a null number.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChangeLoginPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChangeLoginPasswordActivity substitute = (ChangeLoginPasswordActivity)target;
    substitute.turnMain = substitute.getIntent().getBooleanExtra("isTurnMain", false);
    substitute.lockPhone = substitute.getIntent().getBooleanExtra("isLockPhone", false);
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
  }
}
