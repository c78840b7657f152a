/*
 * Fills the update screen's VersionInfo field from the Intent that launched it. inject casts the
 * target to AppUpdateAvtivity and reads the Parcelable extra under "appupdate_info", the same key
 * its @Autowired annotation names.
 */
package com.midanor.publictransport.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.bean.VersionInfo;

public class AppUpdateAvtivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AppUpdateAvtivity substitute = (AppUpdateAvtivity)target;
    // When the Intent has no such extra this assigns null, and the activity's null checks then
    // leave the version texts empty and show the close control.
    substitute.versionInfo = (VersionInfo) substitute.getIntent().getParcelableExtra("appupdate_info");
  }
}
