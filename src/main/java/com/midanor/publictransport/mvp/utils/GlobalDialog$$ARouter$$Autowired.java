/*
 * Fills GlobalDialog's title and text fields from the launching intent's string extras under the
 * keys globaldialog_title and globaldialog_text; an absent extra leaves its field null.
 */
package com.midanor.publictransport.mvp.utils;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GlobalDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast is unchecked, so a target that is not a GlobalDialog throws ClassCastException.
    GlobalDialog substitute = (GlobalDialog)target;
    substitute.title = substitute.getIntent().getStringExtra("globaldialog_title");
    substitute.text = substitute.getIntent().getStringExtra("globaldialog_text");
  }
}
