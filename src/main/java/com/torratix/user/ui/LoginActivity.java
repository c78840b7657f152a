/*
 * Shows a login screen with two modes, verification code and password, switched by tabs.
 * isLoginByCode decides which inputs are visible, which tab is selected and what RxSwitchState
 * emits. RxSwitchState feeds a combined stream that enables the login button only when the current
 * mode's inputs are valid. The presenter performs the requests and calls back into the view
 * methods for loading, countdown, success and user info. The screen finishes with RESULT_OK after
 * the success animation, a successful forgot-password flow, or a usable token. Closing it any
 * other way resets RefreshManager's refresh type.
 */
package com.torratix.user.ui;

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
import com.torratix.dtcommon.bean.RefreshType;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.RefreshManager;
import com.torratix.dtcommon.rx.RxSwitchState;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.ui.view.DTDivider;
import com.torratix.dtcommon.utils.RegexUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.textview.DtTextView;
import com.torratix.user.R;
import com.torratix.user.R2;
import com.torratix.user.mvp.LoginContract;
import com.torratix.user.mvp.LoginPresenter;
import com.torratix.user.ui.view.LoadingView;
import com.torratix.user.ui.view.MultiInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/login")
public class LoginActivity extends BaseMvpActivity implements LoginContract.LoginView, LoadingView.LoadingViewListener, MultiInputLayout.RightViewClickListener, MultiInputLayout.EnableListener {

    /**
     * Prepended to the tip toast shown when password mode is submitted with an empty password.
     */
    private static final String PASSWORD_LABEL = "\u5bc6\u7801";
    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R2.id.tv_login_by_code)
    TextView mTvLoginByCode;
    @BindView(R2.id.tv_login_by_pwd)
    TextView mTvLoginByPwd;
    @BindView(R2.id.mil_phone)
    MultiInputLayout mMilPhone;
    @BindView(R2.id.mil_code)
    MultiInputLayout mMilCode;
    @BindView(R2.id.mil_pwd)
    MultiInputLayout mMilPwd;
    @BindView(R2.id.lv_login)
    LoadingView mLvLogin;
    @BindView(R2.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R2.id.tv_headerTitle)
    DtTextView mTvHeaderTitle;
    @BindView(R2.id.view_divider)
    DTDivider mViewDivider;

    /**
     * Defaults to code mode. It must hold its starting value before setupInputListeners runs,
     * because switchState is seeded from it there.
     */
    boolean isLoginByCode = true;
    /**
     * Stays null until setupInputListeners runs; initView calls updateTabs before that, which is
     * why updateTabs checks for null.
     */
    private RxSwitchState switchState;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(AppUtils.getString(R.string.login));
        mTvHeaderTitle.setTextColorResId(R.color.mineTitleBarColor);
        mViewDivider.setDividerColor(R.color.mineTitleBarDividerColor);
        mIfvBack.setText(R.string.iconfont_close);
        updateTabs();
        updateLoginModeViews();
        // Pre-fills the stored mobile number. An empty default leaves the field blank, so both
        // buttons start disabled.
        String phoneNo = SpUtils.getString("user_mobile", "");

        // The cursor is moved to the end of the formatted number so that further typing appends.
        mMilPhone.getEditText().setText(AppUtils.formatPhone(phoneNo));
        mMilPhone.getEditText().setSelection(mMilPhone.getEditText().length());
        // The listeners are attached after the pre-fill, so their first emission already sees the
        // stored number and the button states start out correct.
        setupInputListeners();
    }

    private void setupInputListeners() {

        // enable the code button only while the phone number is valid
        RxTextView.textChanges(mMilPhone.getEditText())
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence charSequence) throws Exception {
                        // The emitted text is ignored and the field is read again through
                        // AppUtils.getText.
                        return RegexUtils.isMobile(AppUtils.getText(mMilPhone.getEditText()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // This subscription is not tied to the lifecycle, so it checks isFinishing
                        // and null views before touching the code field.
                        if (isFinishing()) {
                            return;
                        }
                        if (mMilCode != null && mMilCode.getTextViewRight() != null) {
                            mMilCode.getTextViewRight().setEnabled(aBoolean);
                        }
                    }
                });

        switchState = new RxSwitchState(isLoginByCode);
        //两种登录方式的校验条件不一样，所以下面提交按钮启用状态，需要在这里统一处理
        Observable.combineLatest(switchState, RxTextView.textChanges(mMilPhone.getEditText()), RxTextView.textChanges(mMilCode.getEditText()), RxTextView.textChanges(mMilPwd.getEditText()),
                new Function4<Boolean, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Boolean aBoolean, @NonNull CharSequence phone, @NonNull CharSequence code
                            , @NonNull CharSequence pwd) throws Exception {
                        LogUtils.debug("MultiInputLayout", "phone-->" + phone);
                        // Code mode needs a valid mobile (spaces removed) and a non-empty code.
                        // Password mode needs a valid mobile and a password of length 6 to 14. For
                        // example, "abc12" (5) fails, "abc123" (6) passes, and a 15-character
                        // password fails.
                        return (aBoolean)
                                ?
                                (RegexUtils.isMobile(AppUtils.removeSpaces(phone.toString())) && code.toString().length() != 0)
                                :
                                (pwd.toString().length() > 5 && pwd.toString().length() < 15) && RegexUtils.isMobile(AppUtils.removeSpaces(phone.toString()));
                    }
                }
        ).compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Boolean>() {

                    @Override
                    public void onNext(@NonNull Boolean isValidate) {
                        // Each change of mode or of any of the three fields re-evaluates the
                        // button.
                        mLvLogin.setEnabled(isValidate);
                    }

                });
    }

    @Override
    public void initOnClick() {
        // The code field's right button requests a code, and its enabled state is decided by
        // isEnable below.
        mMilCode.setRightViewClickListener(this);
        mLvLogin.setOnSuccessAnimEndListener(this);
        mMilCode.setOnNeedControllRightTextViewEnableListener(this);
    }

    @OnClick({R2.id.tv_login_by_code, R2.id.ifv_back,
            R2.id.tv_login_by_pwd,
            R2.id.lv_login, R2.id.tv_forget_pwd, R2.id.tv_user_agree, R2.id.iv_alipay})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_login_by_code) {
            // Mode switches are ignored while a login request is in progress, so the mode cannot
            // change mid-request.
            if (mLvLogin.isLoading()) {
                return;
            }
            isLoginByCode = true;
            updateTabs();
            updateLoginModeViews();
        } else if (id == R.id.tv_login_by_pwd) {
            if (mLvLogin.isLoading()) {
                return;
            }
            isLoginByCode = false;
            updateTabs();
            updateLoginModeViews();
        } else if (id == R.id.lv_login) {
            // The keyboard is hidden before the request so it does not cover the loading state.
            hideInput(mMilPhone.getEditText());
            //登录
            if (isLoginByCode) {
                AppUtils.trackEvent("LoginByCode");

                ((LoginPresenter) mPresenter).loginByCode(AppUtils.getText(mMilPhone.getEditText()), mMilCode.getEditTextContent());
            } else {
                AppUtils.trackEvent("LoginByPassword");
                String pwd = mMilPwd.getEditTextContent();
                // An empty password shows a toast instead of reaching the presenter.
                if (AppUtils.isEmpty(pwd)) {
                    AppUtils.showToast(PASSWORD_LABEL + getString(R.string.input_new_password_tip));
                } else {
                    ((LoginPresenter) mPresenter).loginByPassword(AppUtils.getText(mMilPhone.getEditText()), pwd);
                }
            }
        } else if (id == R.id.ifv_back) {
            // The refresh type is reset before finishing, the same as for the system back press
            // below.
            resetRefreshType();
            finish();
        } else if (id == R.id.tv_forget_pwd) {
            // Opens the forgot-password page with the current number. Only a successful result
            // finishes this screen; failed results are filtered out and leave it open.
            EventBusManager.startForgetPassword(AppUtils.getText(mMilPhone.getEditText()), false)
                    .map(new Function<RxPageResult, Boolean>() {
                        @Override
                        public Boolean apply(RxPageResult rxPageResult) throws Exception {
                            return rxPageResult.isSuccess();
                        }
                    })
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean aBoolean) throws Exception {
                            return aBoolean;
                        }
                    })
                    .subscribe(new ErrorObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            finishWithResult();
                        }
                    });
        } else if (id == R.id.tv_user_agree) {
            // The user agreement opens the CDN URL held by AppManager.
            EventBusManager.openWebPage(AppManager.getInstance().getCdnUrl(), true);
        } else if (id == R.id.iv_alipay) {
            AppUtils.trackEvent("LoginAliPayLogin");
            ((LoginPresenter) mPresenter).loginByAlipay();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetRefreshType();
    }

    private void resetRefreshType() {
        RefreshManager.getInstance().refreshType = RefreshType.REFRESH_NO;
    }

    @Override
    public void showLoading() {
        mLvLogin.startLoading();
    }

    @Override
    public void showCodeCountdown() {
        mMilCode.startCountDown(this);
    }

    @Override
    public void showLoginSuccess() {
        // Starts the success animation. Its end reaches onAnimationEnd, which finishes with
        // RESULT_OK.
        mLvLogin.setSuccessState(2);
    }

    @Override
    public void hideLoading() {
        mLvLogin.resetLoading();
    }

    @Override
    public void onUserInfo(PersonInfo data) {
        if (data == null) {
            return;
        }
        PersonInfo.ItemBean item = data.getItem();
        if (item == null) {
            return;
        }
        String token = item.getToken();
        final String accessToken = item.getAccessToken();

        // With an empty token, an access-token login page is opened with accessToken, and this
        // screen finishes only if that page succeeds. With a non-empty token, the stream emits
        // true and the screen finishes at once.
        Observable.just((TextUtils.isEmpty(token)))
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            return EventBusManager.startAccessTokenLogin(accessToken)
                                    .map(new Function<RxPageResult, Boolean>() {
                                        @Override
                                        public Boolean apply(RxPageResult rxPageResult) throws Exception {
                                            return rxPageResult.isSuccess();
                                        }
                                    });
                        }
                        return Observable.just(true);
                    }
                }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                return aBoolean;
            }
        })
                .subscribe(new ErrorObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        finishWithResult();
                    }
                });
    }


    /**
     * Every successful path ends here. finish is overridden below to add the slide-out animation.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private void requestCode() {
        ((LoginPresenter) mPresenter).requestVerifyCode(AppUtils.getText(mMilPhone.getEditText()));
    }

    /**
     * The code field shows only in code mode; the password field and the forgot-password link show
     * only in password mode.
     */
    private void updateLoginModeViews() {
        mMilCode.setVisibility(isLoginByCode ? View.VISIBLE : View.GONE);
        mMilPwd.setVisibility(!isLoginByCode ? View.VISIBLE : View.GONE);
        mTvForgetPwd.setVisibility(!isLoginByCode ? View.VISIBLE : View.GONE);
    }

    /**
     * Tracks whether the screen is between onResume and onPause, so the delayed resume below can
     * be skipped.
     */
    private boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The code field resumes input 800 ms after resuming, but only if the screen has not been
        // paused in the meantime. The timer is also bound to the lifecycle.
        Observable.timer(800L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (mMilCode != null && isResumed) {
                            mMilCode.resumeInput();
                        }
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // The code field's input is paused together with the screen; the delayed call above undoes
        // this.
        mMilCode.pauseInput();
    }

    private void updateTabs() {
        mTvLoginByCode.setSelected(isLoginByCode);
        mTvLoginByPwd.setSelected(!isLoginByCode);
        if (switchState != null) {
            // Pushing the mode into switchState makes the combined validity stream re-check the
            // button under the new mode's rules.
            switchState.setState(isLoginByCode);
        }
    }


    @Override
    public void onRightViewClick() {
        requestCode();
    }

    @Override
    public void onAnimationEnd() {
        LogUtils.debug("LoginActivity", "subscribe--->" + System.currentTimeMillis());
        finishWithResult();
    }

    @Override
    public boolean isEnable() {
        // The code field's right button is allowed only while the phone field holds a valid mobile
        // number.
        return RegexUtils.isMobile(AppUtils.getText(mMilPhone.getEditText()));
    }

    @Override
    public void onControlEnabled(boolean enabled) {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit path, including finishWithResult, uses no enter
        // animation and slides this screen out downward.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }
}
