/*
 * Drives the reset-login-password screen, where the user enters a phone number, requests a
 * security code, types the code and a new password twice, and submits them to a
 * ChangePasswordPresenter. Reactive text watchers keep the get-code and confirm buttons enabled
 * only while the inputs pass their checks. The presenter reports back through setLoading,
 * startCountdown and finishLoginFlow. Extras injected before initView decide whether the phone
 * field locks, and whether success opens the main page or closes the group of login activities
 * kept by MyApplication.
 */
package com.midanor.publictransport.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.ActivityStack;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.user.account.ChangePasswordContract;
import com.midanor.publictransport.mvp.user.account.ChangePasswordPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.ValidateUtils;
import com.midanor.publictransport.view.PayPwdEditText;
import com.midanor.publictransport.view.PhoneEditText;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/changepwd")
public class ChangeLoginPasswordActivity extends BaseMvpActivity
        implements ChangePasswordContract.View, PayPwdEditText.OnTextFinishListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.et_phone_number)
    PhoneEditText mEtPhoneNumber;
    @BindView(R.id.btn_getSecurityCode)
    Button mBtnGetSecurityCode;
    @BindView(R.id.code)
    PayPwdEditText mCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_confirmPassword)
    EditText mEtConfirmPassword;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.rl_code)
    RelativeLayout mRlCode;

    private static final String PASSWORD_LABEL = "密码";
    /**
     * Length of the resend timer in seconds. startCountdown takes this many ticks, showing 59s
     * down to 1s before it restores the button.
     */
    private int countdown = 60;
    /**
     * Injected from isTurnMain. When true, finishLoginFlow opens the main page and this activity
     * stays out of the LOGIN_ACTIVITY group.
     */
    @Autowired(name = "isTurnMain")
    boolean turnMain;
    /**
     * When true, the phone field is disabled and unfocusable whenever it holds a valid number.
     * When false, it stays editable.
     */
    @Autowired(name = "isLockPhone")
    boolean lockPhone;
    @Autowired(name = "mobile")
    String mobile;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_change_login_password;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        mCode.setup(R.drawable.edit_num_anim_list, 6, R.color
                .C008EFF, 20);
        mTvHeaderTitle.setText(getResources().getString(R.string.setting_pass));
        mEtConfirmPassword.setLongClickable(false);
        mEtPassword.setLongClickable(false);
        // Shows the injected number formatted and puts the cursor after its last character. Both
        // formatPhone calls must yield the same string for the selection to stay in range.
        mEtPhoneNumber.setText(AppUtils.formatPhone(mobile));
        mEtPhoneNumber.setSelection(AppUtils.formatPhone(mobile).length());
        // Joining LOGIN_ACTIVITY lets finishLoginFlow close this screen together with the other
        // login screens. onDestroy removes it under the same condition, so the group keeps no
        // destroyed instance.
        if (!turnMain) {
            MyApplication.getInstance().addActivity(ActivityStack.LOGIN_ACTIVITY, this);
        }
        // textChanges emits each field's current text on subscription, so the buttons start in the
        // right state for the prefilled number.
        bindInputValidation();
    }

    private void bindInputValidation() {
        RxTextView.textChanges(mEtPhoneNumber)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence charSequence) throws Exception {
                        return ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber));
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        mBtnGetSecurityCode.setEnabled(aBoolean);
                        // With lockPhone false the expression is always true, so the field stays
                        // editable. With lockPhone true it is disabled exactly while the number is
                        // valid; for example, a prefilled valid number locks it.
                        mEtPhoneNumber.setEnabled(lockPhone ? !aBoolean : !lockPhone);
                        mEtPhoneNumber.setFocusable(lockPhone ? !aBoolean : !lockPhone);
                        mEtPhoneNumber.setFocusableInTouchMode(lockPhone ? !aBoolean : !lockPhone);
                    }
                });
        InitialValueObservable<CharSequence> mobileObservables = RxTextView.textChanges(mEtPhoneNumber);
        InitialValueObservable<CharSequence> mCodeObservables = RxTextView.textChanges(mCode.getEditText());
        // combineLatest first emits once all four sources have emitted, which happens at
        // subscription since each starts with the current text. It then emits again on every edit
        // to any of the fields.
        Observable.combineLatest(mobileObservables, RxTextView.textChanges(mEtPassword), RxTextView.textChanges(mEtConfirmPassword),
                mCodeObservables, new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence mobile, @NonNull CharSequence password
                            , @NonNull CharSequence checkPassword, @NonNull CharSequence code) throws Exception {
                        // Both entries must be 6 to 14 characters long. For example, "abc123" (6
                        // characters) passes, while a 5- or 15-character entry fails.
                        boolean isPasswordValid = checkPassword.toString().length() > 5 && checkPassword
                                .toString().length() < 15;
                        boolean isCheckPasswordValid = password.toString().length() > 5 && password
                                .toString().length() < 15;
                        // Any non-blank code counts here, and the phone is checked after stripping
                        // separators from the raw text. Whether the two passwords are equal is
                        // checked only on submit.
                        return code.toString().trim().length() > 0 && isPasswordValid
                                && isCheckPasswordValid && ValidateUtils.isMobile(AppUtils.stripSeparators(mobile.toString()));
                    }

                }).compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        mBtnOk.setEnabled(aBoolean);
                    }
                });
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mBtnGetSecurityCode.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mCode.setOnTextFinishListener(this);
        // Returning false lets the field's own touch handling continue. This listener restores
        // focusableInTouchMode, which the validation watcher may have turned off.
        mEtPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtPhoneNumber.setFocusableInTouchMode(true);
                return false;
            }
        });
        mCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mCode.requestPwdFocus();
                return false;
            }
        });
        mBtnOk.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "sure"));
        mBtnGetSecurityCode.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "getCode"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_getSecurityCode:
                validateAndRequestCode();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks an empty password, then an empty confirmation, then a mismatch, showing one toast and
     * stopping at the first failure. Only when both entries match does it hide the keyboard and
     * send the phone number, the password and the code box text to the presenter.
     */
    private void submitNewPassword() {
        String password = mEtPassword.getText().toString();
        String confirmPassword = mEtConfirmPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(PASSWORD_LABEL + getString(R.string.input_new_password_tip));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            AppUtils.showToast(PASSWORD_LABEL + getString(R.string.input_new_password_tip));
        } else if (!password.equals(confirmPassword)) {
            AppUtils.showToast(getString(R.string.password_tip));
        } else {
            hideInput(mEtPhoneNumber);
            ((ChangePasswordPresenter) mPresenter).resetPassword(AppUtils.getText(mEtPhoneNumber),
                    mEtPassword.getText().toString(), mCode.getPwdText());
        }
    }

    private void validateAndRequestCode() {
        String phoneNumber = AppUtils.getText(mEtPhoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            AppUtils.showToast(getString(R.string.input_phone));
        } else if (!ValidateUtils.isMobile(phoneNumber)) {
            AppUtils.showToast(getString(R.string.error_phone));
        } else {
            requestCode(phoneNumber);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInput(mEtPhoneNumber);
    }

    private void requestCode(String phone) {
        ((ChangePasswordPresenter) mPresenter).getSecurityCode(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCode.stopCursorBlink();
        if (!turnMain) {
            MyApplication.getInstance().removeActivity(ActivityStack.LOGIN_ACTIVITY, this);
        }
    }

    @Override
    public void onPwdCompleted(String value) {
        // Once the code box reports a value, focus moves on to the new password field. A null
        // value leaves focus where it is.
        if (value != null) {
            mEtPassword.setFocusable(true);
            mEtPassword.requestFocus();
            mEtPassword.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onEditableChanged(Editable editable) {
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * The presenter calls this after a code request. It reveals the code row, hides the phone
     * cursor and focuses the code box before the timer starts.
     */
    @Override
    public void startCountdown() {
        mRlCode.setVisibility(View.VISIBLE);
        mEtPhoneNumber.setCursorVisible(false);
        mCode.requestPwdFocus();
        // interval(0, 1s) emits 0 at once and then one value per second, and take stops after 60
        // values. The mapping therefore yields 59, 58 and so on down to 0 over about a minute.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdown)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return countdown - (aLong + 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // The final tick (0) restores the label and re-enables the button only if
                        // the current number is valid. Every earlier tick keeps the button
                        // disabled and shows the remaining seconds, such as "59s".
                        if (aLong == 0) {
                            RxView.enabled(mBtnGetSecurityCode)
                                    .accept(ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber)));
                            RxTextView.text(mBtnGetSecurityCode)
                                    .accept(getString(R.string.sendCode));
                        } else {
                            RxView.enabled(mBtnGetSecurityCode).accept(false);
                            RxTextView.text(mBtnGetSecurityCode).accept(String.valueOf(aLong) + "s");
                        }
                    }
                });
    }

    @Override
    public void finishLoginFlow() {
        // On success this either opens the main page or, when initView put this screen in the
        // LOGIN_ACTIVITY group, finishes that whole group.
        if (turnMain) {
            PageNavigator.toMain();
        } else {
            MyApplication.getInstance().finishActivities(ActivityStack.LOGIN_ACTIVITY);
        }
    }

}
