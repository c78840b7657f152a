/*
 * Copies the two intent extras a CheckMoreActivity needs into its fields. The target passed to
 * inject must be that activity, or the cast fails.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.CheckMoreRouterInfo;

public class CheckMoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CheckMoreActivity substitute = (CheckMoreActivity)target;
    // A missing "isfrommap" extra leaves fromMap false, and a missing "checkmore_info" leaves
    // routerInfo null.
    substitute.fromMap = substitute.getIntent().getBooleanExtra("isfrommap", false);
    substitute.routerInfo = (CheckMoreRouterInfo) substitute.getIntent().getParcelableExtra("checkmore_info");
  }
}
