/*
 * Copies the launch argument "isfromh5" from the activity's intent into isFromH5, with false when
 * the extra is absent; inject also fetches the SerializationService through ARouter and keeps it
 * in a field.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderBusDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderBusDetailActivity substitute = (OrderBusDetailActivity)target;
    substitute.isFromH5 = substitute.getIntent().getBooleanExtra("isfromh5", false);
  }
}
