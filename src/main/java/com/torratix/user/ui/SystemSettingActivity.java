/*
 * Settings screen that shows account state and lets the user change the login password, Alipay
 * binding, remind type and list refresh interval, or log out. Account state comes from the
 * presenter's tourist check and from shared preferences, and refreshAccountViews redraws it after
 * every action that may change it. Clicks arrive in onViewClicked through the ButterKnife binding.
 * Actions that need an account are RxJava chains: a tourist is first sent to the login page, the
 * chain goes on only when that page reports success, and the account rows are then redrawn. The
 * refresh interval is written straight to preferences, the remind type is sent to the presenter,
 * and a hidden tap gesture on the title sets the "can_proxy" preference.
 */
package com.torratix.user.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.PersonInfo;
import com.torratix.dtcommon.impl.DialogClickListener;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.LoginManager;
import com.torratix.dtcommon.rx.rxalertview.AlertViewBuilder;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.CommonDialog;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.user.R;
import com.torratix.user.R2;
import com.torratix.user.mvp.SystemSettingContract;
import com.torratix.user.mvp.SystemSettingPresenter;
import com.torratix.user.ui.view.PersonalEntryView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

@Route(path = "/user/systemsetting")
public class SystemSettingActivity
    extends BaseMvpActivity<SystemSettingPresenter>
    implements SystemSettingContract.SystemSettingView {

  /**
   * Request code for the Alipay page; onActivityResult checks it before redrawing the Alipay row.
   */
  public static final int REQUEST_CODE_ALIPAY = 101;
  /**
   * Labels for the stored refresh values 10, 20 and 30 used by showRefreshTime at start-up; picks
   * from the dialog show refreshTimeItems text instead.
   */
  public static final String REFRESH_10_SECONDS = "10\u79d2";
  public static final String REFRESH_20_SECONDS = "20\u79d2";
  public static final String REFRESH_30_SECONDS = "30\u79d2";

  @BindView(R2.id.tv_headerTitle)
  TextView    mTvHeaderTitle;
  @BindView(R2.id.view_divider)
  View        mViewDivider;
  @BindView(R2.id.pev_login_password)
  PersonalEntryView mPevLoginPassword;
  @BindView(R2.id.pev_alipay)
  PersonalEntryView mPevAlipay;
  @BindView(R2.id.pev_remindType)
  PersonalEntryView mPevRemindType;
  @BindView(R2.id.pev_refreshTime)
  PersonalEntryView mPevRefreshTime;
  @BindView(R2.id.tv_logout)
  TextView    mTvLogout;

  /**
   * Both arrays are loaded in initView; the dialogs return an index into them.
   */
  private String[] refreshTimeItems;
  private String[] remindTypeItems;

  /**
   * Uptime of the previous title tap; it starts at 0, so the first tap's interval is huge and
   * never counts as a quick tap.
   */
  private long lastClickTime;

  private static final long DOUBLE_CLICK_INTERVAL = 200L;
  /**
   * Count of consecutive title taps that each came within DOUBLE_CLICK_INTERVAL of the tap before;
   * any slower tap resets it to 0.
   */
  private int clickCount = 0;

  @Override
  protected BasePresenter initPresenter() {
    return createPresenter();
  }

  protected SystemSettingPresenter createPresenter() {
    return new SystemSettingPresenter(this);
  }

  @Override
  public int initLayout() {
    return R.layout.activity_system_setting;
  }

  @Override
  public void initView() {
    mViewDivider.setVisibility(View.GONE);
    refreshTimeItems = getResources().getStringArray(R.array.refresh_item);
    remindTypeItems = getResources().getStringArray(R.array.remindType_item);
    mTvHeaderTitle.setText(getResources().getString(R.string.setting));
    showRefreshTime();
    refreshAccountViews();
    // The tap subscription is bound to this activity's lifecycle through RxLifecycleUtils.
    enableProxyAfterTaps();
  }

  /**
   * 连续点击标题特定次数后，启用代理入口
   */
  private void enableProxyAfterTaps() {
    RxView
        .clicks(mTvHeaderTitle)
        .filter(new Predicate<Object>() {
          @Override
          public boolean test(Object o) throws Exception {
            // Taps pass only when the app is not on the test channel; on that channel the gesture
            // never fires.
            return !AppManager.getInstance().isTestChannel();
          }
        })
        .map(new Function<Object, Boolean>() {
          @Override
          public Boolean apply(@NonNull Object o) throws Exception {
            // uptimeMillis is used because it always moves forward and is not affected by changes
            // to the wall clock.
            long clickTime = SystemClock.uptimeMillis();
            long interval = clickTime - lastClickTime;
            lastClickTime = clickTime;
            return interval < DOUBLE_CLICK_INTERVAL;
          }
        })
        .filter(new Predicate<Boolean>() {
          @Override
          public boolean test(@NonNull Boolean isDoubleClick) throws Exception {
            // Example: the first tap is slow and leaves the count at 0; taps two to eight, each
            // within 200 ms of the one before, raise it to 1 through 7, so the eighth tap emits. A
            // quick ninth tap makes 8 and is dropped, and any slow tap starts over.
            if (isDoubleClick) {
              clickCount++;
            } else {
              clickCount = 0;
            }
            //满足连续点击指定次数
            return clickCount == 7;
          }
        })
        .compose(RxLifecycleUtils.bindLifecycle(SystemSettingActivity.this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<Boolean>() {
          @Override
          public void onNext(Boolean value) {
            // Only ever set to true here; nothing on this screen clears it.
            SpUtils.putBoolean("can_proxy", true);
          }
        });
  }

  private void refreshAccountViews() {
    // Tourists get no logout button and a login-or-register prompt in the primary colour on the
    // password row; logged-in users see the setting text in grey.
    mTvLogout.setVisibility(mPresenter.isTourist() ? View.GONE : View.VISIBLE);
    mPevLoginPassword.setRightDes(
        AppUtils.getString(mPresenter.isTourist() ? R.string.loginAndReg : R.string.setting));
    mPevLoginPassword.setRightDesColor(
        mPresenter.isTourist() ? R.color.appColorPrimary : R.color.C999999);

    mPevAlipay.setRightDes(
        AppUtils.getString(isAlipayBound() ? R.string.binded : R.string.unbind));
  }

  /**
   * Bound means a non-empty user_alipayuid preference; a missing key counts as unbound.
   */
  private boolean isAlipayBound() {
    return !TextUtils.isEmpty(
        SpUtils.getString("user_alipayuid", ""));
  }

  private void showRefreshTime() {
    // Defaults to 30 when never saved; a stored value other than 10, 20 or 30 leaves the row label
    // as it is.
    int nowtime = SpUtils.getInt("refresh_time", 30);
    switch (nowtime) {
      case 10:
        mPevRefreshTime.setRightDes(REFRESH_10_SECONDS);
        break;
      case 20:
        mPevRefreshTime.setRightDes(REFRESH_20_SECONDS);
        break;
      case 30:
        mPevRefreshTime.setRightDes(REFRESH_30_SECONDS);
        break;

      default:
        break;
    }
    // The presenter reports the remind type back through showRemindType.
    mPresenter.loadSettings();
  }

  @OnClick({R2.id.pev_login_password, R2.id.pev_alipay, R2.id.pev_remindType, R2.id.pev_refreshTime,
      R2.id.ifv_back, R2.id.tv_logout})
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.pev_login_password) {
      onLoginPasswordClick();
    } else if (id == R.id.pev_alipay) {
      onAlipayClick();
    } else if (id == R.id.pev_remindType) {
      showRemindTypeDialog();
    } else if (id == R.id.pev_refreshTime) {
      showRefreshTimeDialog();
    } else if (id == R.id.ifv_back) {
      finish();
    } else if (id == R.id.tv_logout) {
      showLogoutDialog();
    }
  }

  private void onAlipayClick() {
    // A tourist is sent to login first; a failed or cancelled login yields false, which the filter
    // drops. Otherwise the rows are redrawn, then a bound account opens the Alipay page for a
    // result and an unbound one asks the presenter to bind.
    Observable
        .just(mPresenter.isTourist())
        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(Boolean mustLogin) throws Exception {
            //先尝试登录
            return mustLogin ? EventBusManager.openLogin()
                .map(new Function<RxPageResult, Boolean>() {
                  @Override
                  public Boolean apply(RxPageResult result) throws Exception {
                    return result.isSuccess();
                  }
                }) : Observable.just(true);
          }
        })
        .filter(new Predicate<Boolean>() {
          @Override
          public boolean test(Boolean loginState) throws Exception {
            return loginState;
          }
        })
        .subscribe(new ErrorObserver<Boolean>() {
          @Override
          public void onNext(Boolean value) {
            refreshAccountViews();
            //再打开支付宝
            if (isAlipayBound()) {
              EventBusManager
                  .openAlipay(SystemSettingActivity.this, REQUEST_CODE_ALIPAY);
            } else {
              mPresenter.bindAlipay();
            }
          }
        });
  }

  private void showRefreshTimeDialog() {
    new AlertViewBuilder()
        .items(refreshTimeItems)
        .show(this)
        .filter(new Predicate<Integer>() {
          @Override
          public boolean test(Integer integer) throws Exception {
            // -1 is what the dialog returns when closed without a pick; it is dropped here.
            return integer != -1;
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<Integer>() {
          @Override
          public void onNext(Integer integer) {
            LogUtils.debug("SystemSettingActivity", "refreshTime integer--->" + integer);
            // The label is the item text at the picked index, so the index must be inside
            // refreshTimeItems.
            mPevRefreshTime.setRightDes(refreshTimeItems[integer]);
            //存储刷新时间字段  0->10  1->20   2-> 30
            switch (integer) {
              case 0:
                SpUtils.putInt("refresh_time", 10);
                break;
              case 1:
                SpUtils.putInt("refresh_time", 20);
                break;
              case 2:
                SpUtils.putInt("refresh_time", 30);
                break;

              default:
                break;
            }
          }
        });
  }

  private void showRemindTypeDialog() {
    new AlertViewBuilder()
        .items(remindTypeItems)
        .show(this)
        .filter(new Predicate<Integer>() {
          @Override
          public boolean test(Integer integer) throws Exception {
            return integer != -1;
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<Integer>() {
          @Override
          public void onNext(Integer integer) {
            LogUtils.debug("SystemSettingActivity", "remindType integer--->" + integer);
            //提醒方式的索引变换
            int tmp;
            // The dialog index is shifted up by one before it is sent: 0 goes to 1, 1 to 2 and 2
            // to 3; any other index sends 0.
            switch (integer) {
              case 0:
                tmp = 1;
                break;
              case 1:
                tmp = 2;
                break;
              case 2:
                tmp = 3;
                break;

              default:
                tmp = 0;
                break;
            }
            mPresenter.setRemindType(tmp);
          }
        });
  }

  @Override
  public void showLoading(boolean isShow) {
    if (isShow) {
      showDialog();
    } else {
      dismissDialog();
    }
  }

  @Override
  public void showUserInfo(PersonInfo userInfo) {
    if (userInfo == null) {
      return;
    }
    PersonInfo.ItemBean item = userInfo.getItem();
    if (item == null) {
      return;
    }
    // An empty token is treated as a tourist account.
    String token = item.getToken();
    String accessToken = item.getAccessToken();
    // With an empty token the page is opened with accessToken and the rows are redrawn only if
    // that page succeeds; with a token the rows are redrawn at once.
    Observable
        .just(TextUtils.isEmpty(token))
        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(Boolean tourist) throws Exception {
            //token为空时先用accessToken跳转
            return tourist ? EventBusManager
                .openWithAccessToken(accessToken)
                .map(new Function<RxPageResult, Boolean>() {
                  @Override
                  public Boolean apply(RxPageResult result) throws Exception {
                    return result.isSuccess();
                  }
                }) : Observable.just(true);
          }
        })
        .filter(new Predicate<Boolean>() {
          @Override
          public boolean test(Boolean refreshState) throws Exception {
            return refreshState;
          }
        })
        .subscribe(new ErrorObserver<Boolean>() {
          @Override
          public void onNext(Boolean value) {
            refreshAccountViews();
          }
        });

  }

  @Override
  public void showRemindType(String data) {
    mPevRemindType.setRightDes(TextUtils.isEmpty(data) ? "" : data);
  }

  private void showLogoutDialog() {
    CommonDialog logoutDialog = new CommonDialog(this,
        -1,
        getString(R.string.prompt),
        getString(R.string.logout_tip),
        new DialogClickListener() {
          @Override
          public void onConfirm(View view) {
            // Order: the presenter logs out first, then local login state is cleared, then the
            // main screen opens with argument 4.
            mPresenter.logout();
            LoginManager.getInstance().logout();
            EventBusManager.openMain(4);
          }

          @Override
          public void onCancel(View view) {

          }
        });
    logoutDialog.show();
  }

  /**
   * A tourist goes to login; a logged-in user goes to password setting with the stored mobile
   * number. A success from either page redraws the rows, and a failure does nothing.
   */
  private void onLoginPasswordClick() {
    Observable
        .just(mPresenter.isTourist())
        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(Boolean tourist) throws Exception {
            //游客先登录，否则进入密码设置；成功后更新入口
            return tourist ? EventBusManager
                .openLogin()
                .map(new Function<RxPageResult, Boolean>() {
                  @Override
                  public Boolean apply(RxPageResult result) throws Exception {
                    return result.isSuccess();
                  }
                }) :
                EventBusManager
                    .openPasswordSetting(
                        SpUtils.getString("user_mobile", ""),
                        true
                    )
                    .map(new Function<RxPageResult, Boolean>() {
                      @Override
                      public Boolean apply(RxPageResult result) throws Exception {
                        return result.isSuccess();
                      }
                    });
          }
        })
        .filter(new Predicate<Boolean>() {
          @Override
          public boolean test(Boolean loginState) throws Exception {
            return loginState;
          }
        })
        .subscribe(new ErrorObserver<Boolean>() {
          @Override
          public void onNext(Boolean value) {
            refreshAccountViews();
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //支付宝页面返回成功则更新入口
    if (requestCode == REQUEST_CODE_ALIPAY
        && resultCode == RESULT_OK) {
      mPevAlipay.setRightDes(
          AppUtils.getString(isAlipayBound() ? R.string.binded : R.string.unbind));
    }
  }

  @Override
  public void initOnClick() {

  }
}
