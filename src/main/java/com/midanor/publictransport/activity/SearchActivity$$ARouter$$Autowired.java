/*
 * Fills SearchActivity's isFromMap field from the launching intent's "isfrommap" boolean extra,
 * false when the extra is absent. The target passed to inject must be a SearchActivity, or the
 * cast fails.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SearchActivity substitute = (SearchActivity) target;
        substitute.isFromMap = substitute.getIntent().getBooleanExtra("isfrommap",false);
    }
}
