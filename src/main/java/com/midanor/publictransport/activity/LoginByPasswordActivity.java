/*
 * Runs the password login screen. It is opened with a turnMain flag and a phone number, and it
 * pre-fills that number. Two text streams are combined to enable the confirm button only while the
 * number is valid and the password length is in range. Confirm sends number and password to
 * PasswordLoginPresenter, and the presenter reports back through showLoading and onLoginSuccess.
 * Like the code screen, when turnMain is false the activity joins the LOGIN_ACTIVITY group while
 * it lives, and success either opens the main page or closes the whole group.
 */
package com.midanor.publictransport.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.midanor.publictransport.mvp.user.login.PasswordLoginContract;
import com.midanor.publictransport.mvp.user.login.PasswordLoginPresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.ValidateUtils;
import com.midanor.publictransport.view.PhoneEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

@Route(path = "/user/loginbypwd")
public class LoginByPasswordActivity extends BaseMvpActivity implements
        PasswordLoginContract.PasswordLoginView {

    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.tv_headerTitle) TextView mTvHeaderTitle;
    @BindView(R.id.et_phone_number) PhoneEditText mEtPhoneNumber;
    @BindView(R.id.et_password) EditText mEtPassword;
    @BindView(R.id.tv_findPassword) TextView mTvFindPassword;
    @BindView(R.id.btn_ok) Button mBtnOk;
    /**
     * Injected from the intent, and false when absent. It controls both group registration and
     * where success leads.
     */
    @Autowired(name = "isTurnMain") boolean turnMain;
    /**
     * Number handed over by the previous screen, used only to pre-fill the phone field.
     */
    @Autowired(name = "mobile") String mobileNumber;

    /**
     * Put in front of the tip text in the toast shown when the password is empty.
     */
    private final static String passwordPrefix = "密码";

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected PasswordLoginPresenter createPresenter() {
        return new PasswordLoginPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_login_by_password;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        mTvHeaderTitle.setText(getResources().getString(R.string.login_by_password));
        mBtnOk.setEnabled(false);
        // Shows the handed-over number without separators and puts the cursor after its last
        // character.
        mEtPhoneNumber.setText(AppUtils.stripSeparators(mobileNumber));
        mEtPhoneNumber.setSelection(AppUtils.stripSeparators(mobileNumber).length());
        // A valid pre-filled number is made non-focusable in touch mode so focus does not land on
        // it. The touch listener set in initOnClick makes it focusable again when tapped.
        mEtPhoneNumber.setFocusableInTouchMode(!ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber)));
        if (!turnMain) {
            MyApplication.getInstance().addActivity(ActivityStack.LOGIN_ACTIVITY, this);
        }
        watchInputs();
    }

    /**
     * combineLatest emits only after both fields have emitted, and RxBinding's textChanges emits
     * the current text on subscribe, so the button state is set as soon as the screen starts.
     */
    private void watchInputs() {
        Observable.combineLatest(RxTextView.textChanges(mEtPhoneNumber), RxTextView.textChanges(mEtPassword), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(@NonNull CharSequence mobile, @NonNull CharSequence password) throws Exception {
                return isValidInput(mobile, password);
            }

            public Boolean isValidInput(@NonNull CharSequence mobile, @NonNull CharSequence pwd) throws Exception {
                // Accepts passwords of 6 to 14 characters: "abc123" (6) passes, while 5 or 15
                // characters fail. The number is checked with its separators stripped.
                return pwd.toString().length() > 5 && pwd.toString().length() < 15 && ValidateUtils.isMobile(AppUtils.stripSeparators(mobile.toString()));
            }
        }).compose(RxLifecycleUtils.<Boolean>bindToLifecycle(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                setConfirmEnabled(aBoolean);
            }

            public void setConfirmEnabled(@NonNull Boolean enabled) throws Exception {
                // Applies the combined check; this is the only place the confirm button's state
                // changes after initView.
                mBtnOk.setEnabled(enabled);
            }
        });
    }

    @Override
    public void initOnClick() {
        mBtnOk.setOnClickListener(this);
        mTvFindPassword.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mEtPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the phone field focusable on any touch. Returning false lets the touch
                // then place the cursor normally.
                mEtPhoneNumber.setFocusableInTouchMode(true);
                return false;
            }
        });
        mBtnOk.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"login"));
        mTvFindPassword.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"forgetPas"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInput(mEtPhoneNumber);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch adds this screen's actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_remove:
                mEtPhoneNumber.setText("");
                break;
            case R.id.btn_ok:
                onConfirmClick();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_findPassword:
                goToFindPassword();
                break;
        }
    }

    private void goToFindPassword() {
        // Passes turnMain and the current number on to the password page.
        PageNavigator.toPassword(turnMain, AppUtils.getText(mEtPhoneNumber), false);
    }

    private void onConfirmClick() {
        // An empty password shows the tip toast and stops without calling the presenter.
        if(TextUtils.isEmpty(mEtPassword.getText().toString())){
            AppUtils.showToast(passwordPrefix + getString(R.string.input_new_password_tip));
            return;
        }
        doLogin();
    }

    private void doLogin() {
        // Hides the keyboard before the presenter's login call.
        hideInput(mEtPhoneNumber);
        ((PasswordLoginPresenter) mPresenter).login(AppUtils.getText(mEtPhoneNumber), mEtPassword.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the LOGIN_ACTIVITY group only if initView joined it, since both check turnMain.
        if (!turnMain) {
            MyApplication.getInstance().removeActivity(ActivityStack.LOGIN_ACTIVITY, this);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onLoginSuccess() {
        // With turnMain set, goes to the main page. Otherwise it finishes every activity
        // registered under LOGIN_ACTIVITY.
        if (turnMain) {
            PageNavigator.toMain();
        } else {
            MyApplication.getInstance().finishActivities(ActivityStack.LOGIN_ACTIVITY);
        }
    }
}
