/*
 * Sets CommitErrorActivity's routeInfo from the Parcelable intent extra "commiterror_info" when
 * inject is given that activity.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;

public class CommitErrorActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommitErrorActivity substitute = (CommitErrorActivity)target;
    // The field becomes null when the extra is absent, and CommitErrorActivity.onClick checks for
    // that case.
    substitute.routeInfo = (CommitErrorRouteInfo) substitute.getIntent().getParcelableExtra("commiterror_info");
  }
}
