/*
 * Fills informationType and informationInfo from the launching intent's "information_type" string
 * extra and "information_info" parcelable extra when inject receives an
 * InformationDetailLocalActivity.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InformationDetailLocalActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object object) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InformationDetailLocalActivity substitute = (InformationDetailLocalActivity)object;
    substitute.informationType = substitute.getIntent().getStringExtra("information_type");
    // This is null when the extra is absent, and initView checks for that before filling its text
    // views.
    substitute.informationInfo = substitute.getIntent().getParcelableExtra("information_info");
  }
}
