/*
 * Fills GreenMarketActivity.itemInfo from the Parcelable intent extra named greenmarket_info, the
 * name given in the field's Autowired annotation. When the extra is absent, itemInfo becomes null,
 * and initView then shows 0.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.CarbonInformation;

public class GreenMarketActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GreenMarketActivity substitute = (GreenMarketActivity)target;
    substitute.itemInfo = (CarbonInformation.ItemBean) substitute.getIntent().getParcelableExtra("greenmarket_info");
  }
}
