/*
 * Shows a ride QR code screen. After an optional circular reveal from the launch point, it asks
 * the presenter to load the code and an ad. It then swaps one of four prebuilt views (authorize,
 * claim card, QR code, QR error) into the content layout, depending on which view callback the
 * presenter invokes. The qrCodeShown flag is shared with the presenter through isQrCodeShown and
 * setQrCodeShown, and it is cleared whenever a non-QR view is shown or a reload starts. Leaving
 * runs the reveal in reverse, and the shared animator listener reads the exiting flag to decide
 * between finishing and loading.
 */
package com.torratix.payment.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.impl.DialogClickListener;
import com.midanor.publictransport.manager.PageNavigator;
import com.torratix.dtcommon.ui.view.CommonDialog;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.payment.R;
import com.torratix.payment.utils.QrCodeUtils;
import com.torratix.payment.presenter.PaymentContract;
import com.torratix.payment.presenter.PaymentPresenter;
import com.torratix.payment.bean.PaymentBusGenCode;
import com.torratix.payment.ui.view.ChangeGasStationImageView;
import com.torratix.payment.ui.view.MorePopupWindow;
import com.torratix.skinloader.loader.SkinManager;
import com.torratix.ui.iconfont.IconFontView;
import com.example.ifly.data.IflyAdItemInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

@Route(path = "/payment/payment")
public class PaymentActivity extends BaseMvpActivity implements
    DialogInterface.OnCancelListener, View.OnClickListener, PaymentContract.PaymentView{

  /**
   * X of the reveal circle's center relative to mRootLayout, injected by the ARouter injector; 0
   * in either coordinate skips both the entry and the exit animation.
   */
  @Autowired(name = "payment_x")
  int posX;
  @Autowired(name = "payment_y")
  int posY;

  @BindView(R.id.ifv_back)IconFontView mBackView;
  @BindView(R.id.iv_more)ImageView mMoreView;
  @BindView(R.id.top_img)ChangeGasStationImageView mTopImage;
  @BindView(R.id.content_layout)LinearLayout mContentLayout;
  @BindView(R.id.root)ConstraintLayout mRootLayout;
  @BindView(R.id.ad)ImageView mAdImageView;
  @BindView(R.id.pay_bg)View payBg;
  /**
   * Created on first use in showMorePopup and then reused; its items are rebuilt on every show.
   */
  private MorePopupWindow morePopup;

  LayoutInflater inflater;

  private View authorizeView;
  private View collarCardView;
  private View qrCodeView;
  private View qrCodeErrView;
  LinearLayout refreshLayout;
  private ImageView qrCodeImage;
  TextView bottomText;
  IconFontView refreshIcon;
  private Button authorizeButton;
  private Button collarCardButton;
  private Button qrCodeErrButton;

  /**
   * True only while qrCodeView holds a rendered code; showRetryHint reads it to decide whether to
   * keep the code on screen.
   */
  private boolean qrCodeShown = false;
  /**
   * Set by showAd; while it is empty, tapping the ad does nothing.
   */
  private String adUrl = "";
  /**
   * Set by onBackPressed so that the shared animatorListener finishes the activity instead of
   * loading data when the reveal ends.
   */
  private boolean exiting = false;

  @Override
  protected BasePresenter initPresenter() {
    return createPresenter();
  }

  /**
   * Overriding this in a subclass changes the presenter that initPresenter returns; every call
   * site casts mPresenter to PaymentPresenter.
   */
  protected PaymentPresenter createPresenter() {
    return new PaymentPresenter(this);
  }

  @Override
  public int initLayout() {
    return R.layout.activity_payment;
  }

  @Override
  public void initView() {

    PageNavigator.register(this);

    // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure displays;
    // keep-screen-on stops the display from turning off while this window is in front.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    inflater = LayoutInflater.from(this);

    // The dim overlay is half transparent and starts hidden; setPayBgVisible toggles it.
    payBg.setAlpha(0.5f);

    payBg.setVisibility(View.GONE);

    // Each view is inflated once with no parent so it can be detached and re-added to
    // mContentLayout as the state changes; the lookups below keep references to their children.
    authorizeView = inflater.inflate(R.layout.layout_payment_authorize, null);
    collarCardView = inflater.inflate(R.layout.layout_payment_collar_card, null);
    qrCodeView = inflater.inflate(R.layout.layout_payment_qr_code, null);
    qrCodeErrView = inflater.inflate(R.layout.layout_payment_qr_code_err, null);

    refreshLayout = qrCodeView.findViewById(R.id.refresh_layout);
    qrCodeImage = qrCodeView.findViewById(R.id.qr_code);
    bottomText = qrCodeView.findViewById(R.id.bottom_text);
    refreshIcon = qrCodeView.findViewById(R.id.tv_icon);
    authorizeButton = authorizeView.findViewById(R.id.authorize_bottom_text);
    collarCardButton = collarCardView.findViewById(R.id.collar_card_bottom_text);
    qrCodeErrButton = qrCodeErrView.findViewById(R.id.qr_code_err_button);

    mTopImage.setRadius(8, 8, 0, 0);

    // Runs after the lookups, because the no-animation path starts loading at once and the show
    // methods use these views.
    startEntryAnimation();
  }

  /**
   * 开启入场动画
   */
  private void startEntryAnimation(){
    // Without reveal coordinates (either is 0), the status bar is made opaque and loading starts
    // immediately.
    if (posX == 0 || posY == 0){
      AppUtils.setStatusBarAlpha(this, 255);
      ((PaymentPresenter)mPresenter).loadQrCode();
      ((PaymentPresenter)mPresenter).loadAd(this);
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      mTopImage.setVisibility(View.INVISIBLE);
      mContentLayout.setVisibility(View.INVISIBLE);
      // Posted so the root has been laid out first, since the reveal radius uses its width and
      // height, which are 0 before layout. Top image and content stay invisible until
      // onAnimationEnd shows them and starts loading.
      mRootLayout.post(new Runnable() {
        @Override
        public void run() {
          createRevealAnimator(false, posX, posY).start();
        }
      });
    } else{
      // Devices older than Lollipop have no circular reveal, so they behave like the
      // no-coordinates case.
      AppUtils.setStatusBarAlpha(this, 255);
      ((PaymentPresenter)mPresenter).loadQrCode();
      ((PaymentPresenter)mPresenter).loadAd(this);
    }
  }

  /**
   * 获取动画
   * @param disappear true:消失动画   false:出现动画
   */
  private Animator createRevealAnimator(boolean disappear, int posX, int posY) {

    // The radius is the root's diagonal, so a circle centered at any point inside it covers the
    // whole view; for example, a 1080x1920 root gives about 2203. Screen size is the fallback when
    // the root is not bound.
    float startRadius;
    float endRadius;

    if (mRootLayout != null) {
      startRadius = (float) Math.hypot(mRootLayout.getHeight(), mRootLayout.getWidth());
      endRadius = 0;
    } else {
      startRadius = (float) Math.hypot(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
      endRadius = 0;
    }

    // Appearing grows from 0 to the diagonal; disappearing shrinks from the diagonal to 0.
    if (!disappear) {
      endRadius = startRadius;
      startRadius = 0;
    }

    Animator animator = null;

    // Returns null below Lollipop; both callers only call this on Lollipop or later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      animator = ViewAnimationUtils.createCircularReveal(mRootLayout, posX, posY, startRadius, endRadius);
      animator.setDuration(450);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      // One listener serves both directions and branches on exiting.
      animator.addListener(animatorListener);
    }

    return animator;
  }

  /**
   * 页面动画监听
   */
  private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener(){

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
      // Exit path: the root is hidden so the screen stays empty until finish takes effect.
      if (exiting){
        if (mRootLayout != null){
          mRootLayout.setVisibility(View.INVISIBLE);
        }
        finish();
      } else{
        // Entry path: restores the opaque status bar and the hidden views, then starts the same
        // loads as the no-animation path. The null checks cover bindings cleared before the
        // animation ends.
        AppUtils.setStatusBarAlpha(PaymentActivity.this, 255);
        if (mTopImage != null){
          mTopImage.setVisibility(View.VISIBLE);
        }
        if (mContentLayout != null){
          mContentLayout.setVisibility(View.VISIBLE);
        }
        ((PaymentPresenter)mPresenter).loadQrCode();
        ((PaymentPresenter)mPresenter).loadAd(PaymentActivity.this);
      }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  };

  @Override
  protected void onRestart() {
    // Asks the presenter to recheck state each time the user comes back to this activity.
    super.onRestart();
    ((PaymentPresenter) mPresenter).refreshStatus();
  }

  @Override
  public void initOnClick() {
    // Needs initView to have run first, because the content-view buttons are assigned there;
    // listeners set once stay active whenever those views are re-attached.
    mBackView.setOnClickListener(this);
    mMoreView.setOnClickListener(this);
    authorizeButton.setOnClickListener(this);
    collarCardButton.setOnClickListener(this);
    qrCodeImage.setOnClickListener(this);
    mAdImageView.setOnClickListener(this);
    qrCodeErrButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    // Dispatches on view id. The presenter null checks guard clicks that arrive while no presenter
    // is set.
    if (id == R.id.ifv_back) {//返回键
      onBackPressed();
    } else if (id == R.id.authorize_bottom_text) {//开启乘车码
      if (mPresenter != null) {
        ((PaymentPresenter) mPresenter).authorize();
      }
    } else if (id == R.id.collar_card_bottom_text) {//领取新卡
      if (mPresenter != null) {
        ((PaymentPresenter) mPresenter).claimCard();
      }
    } else if (id == R.id.iv_more) {//更多
      showMorePopup();
    } else if (id == R.id.qr_code) {//刷新
      refreshQrCode();
    } else if (id == R.id.ad) {//广告
      // adUrl is only non-empty after showAd accepted an ad with both an image and a URL.
      if (!TextUtils.isEmpty(adUrl)) {

        AppUtils.trackEvent("View", "AdvertAlipayAd");

        PageNavigator.openWebPage(adUrl);
      }
    } else if (id == R.id.qr_code_err_button) {//二维码错误
      if (mPresenter != null) {
        // Cleared before reloading, because no valid code is on screen during the reload.
        qrCodeShown = false;
        ((PaymentPresenter) mPresenter).loadQrCode();
      }
    }
  }

  private void refreshQrCode() {
    // Manual refresh is allowed only after the cooldown. showQrRefreshTimer switches the bottom
    // text to payment_qr_code_bottom_info once mr_sec seconds have passed, so with mr_sec 30, taps
    // in the first 30 seconds are ignored.
    if (bottomText.getText().toString().equals(getString(R.string.payment_qr_code_bottom_info))
        && mPresenter != null) {
      qrCodeShown = false;
      ((PaymentPresenter) mPresenter).loadQrCode();
    }
  }

  private void showMorePopup() {

    // Built and wired once. The click listener matches items by title text rather than position,
    // because the item list changes with authorization.
    if (morePopup == null) {
      morePopup = (MorePopupWindow) new MorePopupWindow(this).setAnchorView(mMoreView);
      morePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Guards get(position) against an empty item list.
          if (morePopup.getItems() != null && morePopup.getItems().size() != 0) {
            if (((MorePopupWindow.MenuItem) morePopup.getItems().get(position)).title
                .equals(PaymentActivity.this.getString(R.string.payment_pop_relieve))) {
              showUnauthorizeDialog();
            } else if (((MorePopupWindow.MenuItem) morePopup.getItems().get(position)).title
                .equals(PaymentActivity.this.getString(R.string.payment_pop_common_problem))) {
              ((PaymentPresenter) mPresenter).openCommonProblem();
            }
          }
          // Dismissed after every click, including clicks on items that match neither title.
          morePopup.dismiss();
        }
      });
    }

    // Rebuilt on each show so the relieve item follows the current authorization state.
    fillMoreMenu();
    morePopup.show();
  }

  public void setPayBgVisible(boolean visible) {
    // Does nothing once the bindings are cleared and payBg is null.
    if (payBg == null) {
      return;
    }
    if (visible) {
      payBg.setVisibility(View.VISIBLE);
    } else {
      payBg.setVisibility(View.GONE);
    }
  }

  private void showUnauthorizeDialog() {
    // Confirm asks the presenter to unauthorize, and onUnauthSuccess and onUnauthFail are the
    // view's outcome callbacks; cancel only closes the dialog.
    CommonDialog dialog = new CommonDialog(this, -1, "",
        getString(R.string.payment_bus_unauth), new DialogClickListener() {
      @Override
      public void onConfirmClick(View v) {
        if (mPresenter != null) {
          ((PaymentPresenter) mPresenter).unauthorize();
        }
      }

      @Override
      public void onCancelClick(View v) {

      }
    });
    dialog.show();
  }

  private void fillMoreMenu() {
    morePopup.clearItems();
    // Authorized users get two items, relieve then common problem; everyone else gets only common
    // problem.
    if (((PaymentPresenter) mPresenter).isAuthorized()) {
      morePopup.addItem(new MorePopupWindow.MenuItem(getString(R.string.payment_pop_relieve),
          R.string.iconfont_payment_pop_relieve_icon));
    }
    morePopup.addItem(new MorePopupWindow.MenuItem(getString(R.string.payment_pop_common_problem),
        R.string.iconfont_payment_pop_common_problem_icon));
  }

  /**
   * Decodes two hex digits per byte after upper-casing, so case does not matter; for example,
   * "4a6F" gives bytes 0x4A and 0x6F. Null or empty input gives null, and an odd trailing digit is
   * dropped because len is length / 2.
   */
  public static byte[] hexToBytes(String str) {
    if (str == null || str.equals("")) {
      return null;
    }
    str = str.toUpperCase();
    int len = str.length() / 2;
    char[] hexChars = str.toCharArray();
    byte[] d = new byte[len];

    for (int i = 0; i < len; i++) {
      // The high digit is shifted into the top four bits and the low digit is OR-ed into the
      // bottom four: '4','A' gives 4 << 4 | 10 = 0x4A.
      d[i] = (byte) (hexValue(hexChars[i * 2]) << 4 | hexValue(hexChars[i * 2 + 1]));
    }

    return d;

  }

  private static byte hexValue(char hex) {
    // A digit's value is its index in the upper-case digit list, for example 'B' gives 11;
    // lower-case letters never reach here because hexToBytes upper-cases first.
    return (byte) new String("0123456789ABCDEF").indexOf(hex);
  }



  /**
   * ISO-8859-1 maps each byte value 0 to 255 to exactly one char, so the QR text carries the
   * decoded bytes unchanged. Null or empty hex returns null, and the encoding exception cannot
   * occur because every Java platform must support ISO-8859-1.
   */
  public static String hexToLatin1(String hex) {
    byte[] bt = hexToBytes(hex);
    if (bt == null) {
      return null;
    }
    String ret = null;
    try {
      ret = new String(bt, "ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return ret;

  }

  @Override
  public void showQrCode(PaymentBusGenCode data) {
    // With unbound views or null data nothing changes, so the previous content stays.
    if (mContentLayout == null || qrCodeImage == null) {
      return;
    }

    if (data == null) {
      return;
    }

    // The current child must be removed first, because addView rejects a view that already has a
    // parent, and a prebuilt view has no parent only while it is detached.
    if (mContentLayout.getChildCount() != 0) {
      mContentLayout.removeAllViews();
    }
    mContentLayout.addView(qrCodeView);
    // The card code is hex; it is decoded to Latin-1 text and drawn as a 200dp QR bitmap, and no
    // bitmap is set when the code is null or empty.
    String qrCodeData = hexToLatin1(data.getCardCode());
    if (!TextUtils.isEmpty(qrCodeData)) {
      Bitmap bitmap = QrCodeUtils
          .createQrCode(qrCodeData, AppUtils.dpToPx(200f), Color.WHITE);
      qrCodeImage.setImageBitmap(bitmap);
    }

    // The auto-refresh and manual-refresh delays default to 60 seconds and are read from the card
    // config only when a code exists; parseInt throws NumberFormatException on non-numeric config
    // text.
    int ar_sec = 60;
    if (data.getCardCode() != null) {
      ar_sec = Integer.parseInt(data.getCardConfig().getQR_AR_SEC());
    }

    ((PaymentPresenter) mPresenter).startAutoRefresh(ar_sec);
    qrCodeShown = true;

    int mr_sec = 60;
    if (data.getCardCode() != null) {
      mr_sec = Integer.parseInt(data.getCardConfig().getQR_MR_SEC());
    }
    // Starts the manual-refresh cooldown that refreshQrCode checks.
    showQrRefreshTimer(mr_sec);
  }

  private void showQrRefreshTimer(int mr_sec) {
    if (refreshIcon == null || bottomText == null) {
      return;
    }

    // During the cooldown the icon shows the success glyph in C008EFF and the bottom text reads
    // the new-code info.
    refreshIcon.setText(R.string.iconfont_payment_refresh_success);
    refreshIcon.setTextColor(getResources().getColor(R.color.C008EFF));
    bottomText.setText(R.string.payment_qr_code_new_bottom_info);
    // Observable.timer emits a single 0L after mr_sec seconds, and observeOn moves the handler to
    // the main thread so it can touch views.
    Observable.timer(mr_sec, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver() {
          @Override
          public void onNext(Object value) {
            onRefreshTimeout((Long) value);
          }

          // Restores the idle icon and the bottom text that refreshQrCode compares against, which
          // re-enables tap-to-refresh.
          public void onRefreshTimeout(Long value) {
            refreshIcon.setText(R.string.iconfont_payment_refresh);
            refreshIcon.setTextColor(getResources().getColor(R.color.C666666));
            bottomText.setText(R.string.payment_qr_code_bottom_info);
          }
        });

  }

  /**
   * 显示等待开启乘车码界面
   */
  private void showAuthorizeView() {
    // Cleared before the null check, so the flag is false even when the view cannot be shown.
    qrCodeShown = false;
    if (mContentLayout == null || authorizeView == null) {
      return;
    }
    if (mContentLayout.getChildCount() != 0) {
      mContentLayout.removeAllViews();
    }
    mContentLayout.addView(authorizeView);
  }

  @Override
  public void showUnauthorized() {
    // Shows the authorize view behind a prompt whose confirm starts authorization again.
    showAuthorizeView();
    CommonDialog dialog = new CommonDialog(this, -1, "",
        getString(R.string.payment_unauthorized), new DialogClickListener() {
      @Override
      public void onConfirmClick(View v) {
        if (mPresenter != null) {
          ((PaymentPresenter) mPresenter).authorize();
        }
      }

      @Override
      public void onCancelClick(View v) {

      }
    });
    dialog.show();
  }

  /**
   * 显示领取新卡界面
   */
  @Override
  public void showCollarCard() {
    qrCodeShown = false;
    if (mContentLayout == null || collarCardView == null) {
      return;
    }
    if (mContentLayout.getChildCount() != 0) {
      mContentLayout.removeAllViews();
    }
    mContentLayout.addView(collarCardView);
  }

  @Override
  public void showUnclaimedCard() {
    // Switches to the claim-card view behind a prompt whose confirm starts claiming a card.
    showCollarCard();
    CommonDialog dialog = new CommonDialog(this, -1, "",
        getString(R.string.payment_unclaimed_card), new DialogClickListener() {
      @Override
      public void onConfirmClick(View v) {
        if (mPresenter != null) {
          ((PaymentPresenter) mPresenter).claimCard();
        }
      }

      @Override
      public void onCancelClick(View v) {

      }
    });
    dialog.show();
  }

  /**
   * 显示二维码加载失败界面
   */
  @Override
  public void showQrCodeError(String errorMsg) {
    qrCodeShown = false;
    // The error view is shown only when bound, but the dialog with errorMsg is shown either way;
    // both of its buttons just close it.
    if (mContentLayout != null && qrCodeErrView != null) {
      if (mContentLayout.getChildCount() != 0) {
        mContentLayout.removeAllViews();
      }
      mContentLayout.addView(qrCodeErrView);
    }
    CommonDialog dialog = new CommonDialog(this, 1, "", errorMsg,
        new DialogClickListener() {
          @Override
          public void onConfirmClick(View v) {
          }

          @Override
          public void onCancelClick(View v) {
          }
        });
    dialog.show();
  }

  @Override
  public void setLoading(boolean loading) {
    // The loading dialog is cancelable through this activity's onCancel, which cancels the
    // presenter's request.
    if (loading) {
      showDialog();
      setDialogCancelListener(this);
    } else {
      dismissDialog();
    }
  }

  @Override
  public boolean isQrCodeShown() {
    return qrCodeShown;
  }

  @Override
  public void setQrCodeShown(boolean shown) {
    // Lets the presenter set or clear the flag without changing the displayed view.
    qrCodeShown = shown;
  }

  @Override
  public void onUnauthSuccess() {
    AppUtils.showToast(getString(R.string.payment_bus_unauth_success));
    // After a successful unauthorize the content returns to the authorize view.
    showAuthorizeView();
  }

  @Override
  public void onUnauthFail() {
    AppUtils.showToast(getString(R.string.payment_bus_unauth_fail));
  }

  @Override
  public void showRetryHint() {
    AppUtils.showToast("请重试");
    // A code already on screen stays after a failed retry; otherwise the screen falls back to the
    // authorize view.
    if (qrCodeShown) {
      return;
    } else {
      showAuthorizeView();
    }
  }

  @Override
  public void showAd(IflyAdItemInfo iflyAdItemInfo) {
    // Both an image and a URL are required; otherwise the ad is hidden and adUrl keeps its
    // previous value.
    if (iflyAdItemInfo == null || TextUtils.isEmpty(iflyAdItemInfo.getImage()) || TextUtils
        .isEmpty(iflyAdItemInfo.getUrl())) {
      mAdImageView.setVisibility(View.GONE);
      return;
    }

    // The bundled payment_ad drawable is shown while loading and when the load fails.
    RequestOptions requestOptions = new RequestOptions()
        .placeholder(R.drawable.payment_ad)
        .error(R.drawable.payment_ad);
    Glide.with(this).load(iflyAdItemInfo.getImage()).apply(requestOptions).into(mAdImageView);
    adUrl = iflyAdItemInfo.getUrl();
    mAdImageView.setVisibility(View.VISIBLE);
  }

  @Override
  public void statusBarColor() {
    super.statusBarColor();
    // Runs after the base colouring so the skin manager's C008EFF status bar colour is the one
    // applied.
    SkinManager.getInstance().initStatusBar(this);
    SkinManager.getInstance()
        .setStatusBarColor(this, SkinManager.getInstance().getColor((Context) this, R.color.C008EFF));
  }

  /**
   * 取消获取数据的dialog
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    ((PaymentPresenter) mPresenter).cancelRequest();
  }

  @Override
  public void onBackPressed() {
    // Set before any branch, so an exit reveal finishes the activity when it ends.
    exiting = true;
    // Same rule as the entry: with no coordinates, or below Lollipop, there is no animation and
    // the activity finishes at once.
    if (posX == 0 || posY == 0){
      finish();
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      // Content is hidden first so only the root background shrinks toward posX, posY;
      // onAnimationEnd then finishes.
      mTopImage.setVisibility(View.INVISIBLE);
      mContentLayout.setVisibility(View.INVISIBLE);
      mAdImageView.setVisibility(View.INVISIBLE);
      createRevealAnimator(true, posX, posY).start();
    } else{
      finish();
    }
  }
}
