/*
 * Fills SelectStationActivity's commitErrorInfo from the launching intent's "commiterror_info"
 * Parcelable extra, leaving it null when the extra is absent; it also looks up ARouter's
 * SerializationService and keeps it in a field.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;

public class SelectStationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectStationActivity substitute = (SelectStationActivity)target;
    substitute.commitErrorInfo = (CommitErrorRouteInfo) substitute.getIntent().getParcelableExtra("commiterror_info");
  }
}
