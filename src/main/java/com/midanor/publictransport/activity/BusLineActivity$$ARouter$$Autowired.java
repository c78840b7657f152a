/*
 * ARouter injection helper: inject casts its target to BusLineActivity and fills busLineInfo from
 * the intent's Parcelable extra named busline_info, after fetching a SerializationService through
 * ARouter.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.BuslineRouteInfo;

public class BusLineActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BusLineActivity substitute = (BusLineActivity)target;
    substitute.busLineInfo = (BuslineRouteInfo)substitute.getIntent().getParcelableExtra("busline_info");
  }
}
