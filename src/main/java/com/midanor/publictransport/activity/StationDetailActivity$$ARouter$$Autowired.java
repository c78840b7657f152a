/*
 * Fills the station detail screen's injected fields from its launch intent. The same-station flag
 * reads the "issamestation" extra, defaulting to false. The route info is cast from the
 * "stationdetail_info" parcelable extra, so it is null when that extra is missing.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.StationDetailRouteInfo;

public class StationDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up the router's serialization service on every injection and stores it in the field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StationDetailActivity substitute = (StationDetailActivity)target;
    substitute.isSameStation = substitute.getIntent().getBooleanExtra("issamestation", false);
    substitute.stationDetailInfo = (com.midanor.publictransport.bean.StationDetailRouteInfo) substitute.getIntent().getParcelableExtra("stationdetail_info");
  }
}
