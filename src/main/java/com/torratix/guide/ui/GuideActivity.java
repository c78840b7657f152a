/*
 * Hosts a GuideView for the introduction pages and fills it with the ids from AppManager's tab id
 * list. When the view reports the guide has ended, the activity navigates to the route passed in
 * the "extra" intent extra. It finishes itself only once that navigation arrives, and it refreshes
 * app configuration on every start.
 */
package com.torratix.guide.ui;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.support.AppConfigManager;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.guide.ui.view.GuideView;
import com.torratix.main.R;

/**
 * 引导界面Activity
 *
 * @see BaseMvpActivity
 */
@Route(path = "/guild/guild")
public class GuideActivity extends BaseMvpActivity {
  @BindView(R.id.guide_view) GuideView guideView;

  @Override
  protected BasePresenter initPresenter() {
    // No screen logic lives in a presenter here, so a plain BasePresenter is enough.
    return new BasePresenter<>();
  }

  @Override
  public int initLayout() {
    return com.torratix.guide.R.layout.activity_guide;
  }

  @Override
  public void initOnClick() {

  }

  @Override
  public void initView() {
    // Wired before setData, so the end callback is in place before any page can be shown.
    guideView.setiGuideViewListener(this :: navigateAfterGuide);
    guideView.setData(AppManager.getInstance().getTabIdsList());
  }

  private void navigateAfterGuide() {
    // Finishing only in onArrival keeps the guide on screen if navigation to the target never
    // arrives.
    PageNavigator.navigate(getIntent().getStringExtra("extra"),
            new NavCallback() {
              @Override public void onArrival(Postcard postcard) {
                GuideActivity.this.finish();
              }
            });
  }

  @Override protected void onStart() {
    // Runs before the base onStart, so the refresh is started each time the activity becomes
    // visible.
    new AppConfigManager().refresh();
    super.onStart();
  }
}
