/*
 * Fills MainActivity's routed fields from its launching intent. mainIndex comes from the
 * "main_index" int extra, or 0 when it is absent. pushMessage comes from the "extra" string extra.
 */
package com.torratix.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.mainIndex = substitute.getIntent().getIntExtra("main_index", 0);
    substitute.pushMessage = substitute.getIntent().getStringExtra("extra");
  }
}
