/*
 * Fills AdvertActivity's autowired fields from its launching intent: inject casts the target and
 * copies five extras by key. Absent extras leave both strings null, both ints 0 and the boolean
 * false. Each call also looks up ARouter's SerializationService.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AdvertActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdvertActivity substitute = (AdvertActivity)target;
    substitute.h5Url = substitute.getIntent().getStringExtra("ad_h5url");
    substitute.adId = substitute.getIntent().getStringExtra("ad_id");
    substitute.adType = substitute.getIntent().getIntExtra("ad_type", 0);
    substitute.showTime = substitute.getIntent().getIntExtra("ad_showtime", 0);
    substitute.showAdTip = substitute.getIntent().getBooleanExtra("app_is_show_adtip", false);
  }
}
