/*
 * Fills PreviewActivity's routed fields from its launch intent: the preview_images parcelable goes
 * into previewData, and preview_position goes into initialPosition, which defaults to 0 when
 * absent.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.PreviewBean;

public class PreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreviewActivity substitute = (PreviewActivity)target;
    // The extra is cast directly, so it must hold a PreviewBean; when it is absent, previewData is
    // null.
    substitute.previewData = (com.midanor.publictransport.bean.PreviewBean) substitute.getIntent().getParcelableExtra("preview_images");
    substitute.initialPosition = substitute.getIntent().getIntExtra("preview_position", 0);
  }
}
