/*
 * Fills BridgeActivity.mUrl from the launching intent's "bridge_url" string extra when inject is
 * called with that activity; a missing extra leaves mUrl null. Passing a target of any other type
 * throws ClassCastException at the cast.
 */
package com.midanor.publictransport.dthybridengine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BridgeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;


    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BridgeActivity substitute = (BridgeActivity)target;
        substitute.mUrl = substitute.getIntent().getStringExtra("bridge_url");
    }

}
