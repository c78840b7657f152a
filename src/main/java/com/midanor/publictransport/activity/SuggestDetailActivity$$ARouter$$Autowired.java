/*
 * Copies the launching Intent's feedback record into a SuggestDetailActivity, after fetching the
 * router's SerializationService. initView reads the result, so injection has to happen before it
 * runs.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.FeedbackInfo;

public class SuggestDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SuggestDetailActivity substitute = (SuggestDetailActivity)target;
    // The key matches the @Autowired name, and with no such extra this yields null.
    substitute.feedbackItem = (FeedbackInfo.ItemsBean) substitute.getIntent().getParcelableExtra("feedbackinfo");
  }
}
