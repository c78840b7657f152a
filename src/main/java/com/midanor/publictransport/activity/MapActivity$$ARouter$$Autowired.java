/*
 * Fills MapActivity's two intent-supplied fields when ARouter injects into it. inject casts the
 * target and reads the boolean extra "isfromsearch" into isFromSearch, defaulting to false when it
 * is absent. It reads the parcelable extra "map_info" into searchInfo. The fetched serialization
 * service is stored but not read here.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.SearchLocationInfo;

public class MapActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MapActivity substitute = (MapActivity)target;
    substitute.isFromSearch = substitute.getIntent().getBooleanExtra("isfromsearch", false);
    substitute.searchInfo = (SearchLocationInfo) substitute.getIntent().getParcelableExtra("map_info");
  }
}
