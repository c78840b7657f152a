/*
 * Fills TransferActivity's two routed fields from its launch intent: the parcelable extra
 * transfer_info and the string extra transfer_title. Its inject must run before the activity reads
 * those fields, and an absent extra leaves the matching field null.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TransferActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TransferActivity substitute = (TransferActivity)target;
    substitute.transferInfo = substitute.getIntent().getParcelableExtra("transfer_info");
    substitute.transferTitle = substitute.getIntent().getStringExtra("transfer_title");
  }
}
