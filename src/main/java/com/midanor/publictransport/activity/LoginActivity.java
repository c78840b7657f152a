/*
 * Runs the code-based login screen. The user types a phone number, and the get-code button stays
 * enabled only while that number passes ValidateUtils.isMobile. Tapping the button asks
 * LoginPresenter to send a code. Through the LoginView callbacks the presenter can start a
 * countdown, show or hide a loading dialog, report an error or report success, and entering the
 * code calls the presenter's login. The injected turnMain flag is shared across the lifecycle:
 * when it is false the activity joins the application's LOGIN_ACTIVITY group on start, leaves it
 * on destroy, and on success closes that whole group instead of opening the main page.
 */
package com.midanor.publictransport.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.ActivityStack;
import com.midanor.publictransport.dthybridengine.bean.RefreshType;
import com.midanor.publictransport.event.RefreshEvent;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.user.login.LoginContract;
import com.midanor.publictransport.mvp.user.login.LoginPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.ValidateUtils;
import com.midanor.publictransport.view.PayPwdEditText;
import com.midanor.publictransport.view.PhoneEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/login")
public class LoginActivity extends BaseMvpActivity implements View.OnTouchListener, LoginContract.LoginView,
        PayPwdEditText.OnTextFinishListener {
    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.tv_headerRight) TextView mTvHeaderRight;
    @BindView(R.id.tv_headerTitle) TextView mTvHeaderTitle;
    @BindView(R.id.et_phone_number) PhoneEditText mEtPhoneNumber;
    @BindView(R.id.btn_getSecurityCode) Button mBtnGetSecurityCode;
    @BindView(R.id.code) PayPwdEditText mCode;
    @BindView(R.id.tv_error) TextView mTvError;
    @BindView(R.id.ll_user_agree) LinearLayout mLlUserAgree;
    @BindView(R.id.rl_code) RelativeLayout mRlCode;
    /**
     * Filled from the "isTurnMain" intent extra by the generated injector, and false when the
     * extra is missing. It decides both group registration and where a successful login goes.
     */
    @Autowired(name = "isTurnMain") boolean turnMain;

    /**
     * Length of the countdown in seconds, and also the number of ticks startCountdown takes.
     */
    private int countdownSeconds = 60;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int initLayout() {
        return com.midanor.publictransport.R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Registers this activity with PageNavigator before the fields and listeners below are set
        // up.
        PageNavigator.register(this);
        // Starts disabled; the watcher set up in watchPhoneNumber turns it on once the number is
        // valid.
        mBtnGetSecurityCode.setEnabled(false);
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mCode.setup(R.drawable.edit_num_anim_list, 6, R.color.C008EFF, 20);
        mIvBack.setImageResource(com.midanor.publictransport.R.drawable.login_cancel);
        mTvHeaderRight.setText(getString(R.string.login_by_password));
        mTvHeaderTitle.setText(getString(R.string.login_by_code));
        // Pre-fills the last saved mobile number without separators and puts the cursor at its
        // end. An empty saved value leaves the field empty with the cursor at 0.
        String mobile = SpUtils.getString("user_mobile", "");
        mEtPhoneNumber.setText(AppUtils.stripSeparators(mobile));
        mEtPhoneNumber.setSelection(AppUtils.stripSeparators(mobile).length());
        // Registers only when not heading to the main page. This matches the removal in onDestroy
        // and the group finish in onLoginSuccess.
        if (!turnMain) {
            MyApplication.getInstance().addActivity(ActivityStack.LOGIN_ACTIVITY, this);
        }
        watchPhoneNumber();
    }

    /**
     * Recomputes the button's enabled state on every text change. It reads the field through
     * AppUtils.getText rather than the emitted text, and the lifecycle binding stops the stream
     * with the activity.
     */
    private void watchPhoneNumber() {
        RxTextView.textChanges(mEtPhoneNumber).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(@NonNull CharSequence charSequence) throws Exception {
                return ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber));
            }
        }).compose(RxLifecycleUtils.<Boolean>bindToLifecycle(LoginActivity.this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                mBtnGetSecurityCode.setEnabled(aBoolean);
            }
        });
    }

    @Override
    public void initOnClick() {
        mCode.setOnTextFinishListener(this);
        mIvBack.setOnClickListener(this);
        mTvHeaderRight.setOnClickListener(this);
        mLlUserAgree.setOnClickListener(this);
        mBtnGetSecurityCode.setOnClickListener(this);
        mEtPhoneNumber.setOnTouchListener(this);
        mBtnGetSecurityCode.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"getCode"));
        mLlUserAgree.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"userAgreement"));
        mIvBack.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"back"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses the foreground.
        hideInput(mEtPhoneNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code view's cursor animation so it does not outlive the activity.
        mCode.stopCursorBlink();
        if (!turnMain) {
            MyApplication.getInstance().removeActivity(ActivityStack.LOGIN_ACTIVITY, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first; the switch below only adds screen-specific
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon posts the same REFRESH_NO event as the system back key before
                // closing.
                postRefreshEvent();
                finish();
                break;
            case R.id.tv_headerRight:
                openPasswordLogin();
                break;
            case R.id.btn_getSecurityCode:
                requestSecurityCode();
                break;
            case R.id.ll_user_agree:
                PageNavigator.openUserAgreement();
                break;
        }
    }

    private void openPasswordLogin() {
        // Passes the turnMain flag and the current number on, so the password screen keeps the
        // same success behaviour and pre-fill.
        PageNavigator.toPasswordLogin(turnMain, AppUtils.getText(mEtPhoneNumber));
    }

    /**
     * Sends whatever number is in the field; the button can only be tapped while that number is
     * valid.
     */
    private void requestSecurityCode() {
        ((LoginPresenter) mPresenter).sendSecurityCode(AppUtils.getText(mEtPhoneNumber));
    }

    /**
     * Called when the code entry reports completion. A null code does nothing. The number is
     * checked again because it may have been edited after the code was sent; an invalid number
     * shows a toast and skips login.
     */
    @Override
    public void onPwdCompleted(String pwd) {
        if (pwd != null) {
            if (ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber))) {
                hideInput(mEtPhoneNumber);
                ((LoginPresenter) mPresenter).login(AppUtils.getText(mEtPhoneNumber), pwd);
            } else {
                AppUtils.showToast(R.string.error_phone);
            }
        }
    }

    @Override
    public void onEditableChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Shows the cursor again after startCountdown hid it. Returning false lets the field
            // still handle the touch normally.
            mEtPhoneNumber.setCursorVisible(true);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key closes the screen and then posts the REFRESH_NO event.
        super.onBackPressed();
        postRefreshEvent();
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent(RefreshType.REFRESH_NO));
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * Reveals the code-entry area, moves focus from the phone field to the code view, and runs the
     * resend timer on the get-code button.
     */
    @Override
    public void startCountdown() {
        mRlCode.setVisibility(View.VISIBLE);
        mEtPhoneNumber.setCursorVisible(false);
        mCode.requestPwdFocus();
        // Emits the remaining seconds once per second, ending at 0
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(countdownSeconds)
        .map(new Function<Long, Long>() {
            @Override
            public Long apply(@NonNull Long aLong) throws Exception {
                // The index runs from 0 to countdownSeconds - 1, so with 60 the first tick gives
                // 60 - (0 + 1) = 59 right away and the 60th gives 60 - (59 + 1) = 0.
                return countdownSeconds - (aLong + 1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .compose(RxLifecycleUtils.bindUntilEvent(LoginActivity.this, ActivityEvent.DESTROY))
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                // At 0 the button text returns to the send label, and the button is enabled again
                // only if the current number is still valid.
                if (aLong == 0) {
                    RxView.enabled(mBtnGetSecurityCode).accept(ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber)));
                    RxTextView.text(mBtnGetSecurityCode).accept(getString(R.string.sendCode));
                } else {
                    RxView.enabled(mBtnGetSecurityCode).accept(false);
                    // While counting, the button stays disabled and shows the seconds left, for
                    // example "59s".
                    RxTextView.text(mBtnGetSecurityCode).accept(aLong + "s");
                }
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        if (turnMain) {
            PageNavigator.toMain();
        } else {
            MyApplication.getInstance().finishActivities(ActivityStack.LOGIN_ACTIVITY);
        }
    }

    @Override
    public void showError(String message) {
        // A null or empty message shows an empty error line. The code view is then reset with
        // resetViews.
        mTvError.setVisibility(View.VISIBLE);
        mTvError.setText(TextUtils.isEmpty(message) ? "" : message);
        mCode.resetViews();
    }
}
