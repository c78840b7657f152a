/*
 * Binds a new phone number, using an old mobile and its security code received as route extras.
 * Reactive text watchers enable the get-code button for a valid number, and enable OK when a code
 * has also been typed. Taps validate the fields and hand them to BindNewPhonePresenter.
 * startCountdown and onBindSuccess are the view callbacks that presenter uses. On success the new
 * number is stored under "user_mobile", broadcast as a BindPhoneEvent, and the screen closes.
 */
package com.midanor.publictransport.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.event.BindPhoneEvent;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.user.bindphone.BindNewPhoneContract;
import com.midanor.publictransport.mvp.user.bindphone.BindNewPhonePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.ValidateUtils;
import com.midanor.publictransport.view.ToastTipView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/bindnewphone")
public class BindNewPhoneActivity extends BaseMvpActivity implements BindNewPhoneContract.BindNewPhoneView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.et_securityCode)
    EditText mEtSecurityCode;
    @BindView(R.id.btn_getSecurityCode)
    Button mBtnGetSecurityCode;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    @Autowired(name = "oldSecurityCode")
    String oldSecurityCode;
    @Autowired(name = "oldMobile")
    String oldMobile;

    /**
     * Length of the resend countdown in seconds; it is both the take() count and the start value
     * of the displayed number.
     */
    private int countdownSeconds = 60;


    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected BindNewPhonePresenter createPresenter() {
        return new BindNewPhonePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_bindnewphone;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        mTvHeaderTitle.setText(getResources().getString(R.string.bindPhone));
        SpannableString spannableString = new SpannableString(getString(R.string.input_new_phone));
        // The true flag makes 14 a dip size, so the hint stays that size whatever text size the
        // field uses.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtPhoneNumber.setHint(new SpannedString(spannableString));
        bindTextWatchers();
    }

    private void bindTextWatchers() {
        // Re-checks the field's current text via AppUtils.getText on every change, ignoring the
        // emitted value, and enables the get-code button only for a valid mobile.
        RxTextView.textChanges(mEtPhoneNumber)
                .map(new Function<CharSequence, Boolean>() {
                    @Override public Boolean apply(@NonNull CharSequence phoneNumber) throws Exception {
                        return ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber));
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean needEnabled) throws Exception {
                        mBtnGetSecurityCode.setEnabled(needEnabled);
                    }
                });
        // combineLatest waits until both fields have emitted, then re-evaluates on each change to
        // either. OK is enabled when the code is non-empty and the number, after
        // AppUtils.stripSeparators, is a valid mobile.
        Observable.combineLatest(
                RxTextView.textChanges(mEtPhoneNumber),
                RxTextView.textChanges(mEtSecurityCode),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override public Boolean apply(@NonNull CharSequence phoneNumber, @NonNull CharSequence securityCode) throws Exception {
                        return securityCode.toString().length() > 0
                                && ValidateUtils.isMobile(AppUtils.stripSeparators(phoneNumber.toString()));
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean needEnabled) throws Exception {
                        mBtnOk.setEnabled(needEnabled);
                    }
                });
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mBtnGetSecurityCode.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);

        // Tags the two buttons with values from AppUtils.getBuryingPoint under tag_burying_point,
        // keyed "getCode" and "verify".
        mBtnGetSecurityCode.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "getCode"));
        mBtnOk.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "verify"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                onVerifyClicked();
                break;
            case R.id.btn_getSecurityCode:
                requestSecurityCode();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void onVerifyClicked() {
        // Checks only for empty fields. The phone format is checked by the watcher that enables
        // this button, not here.
        String securityCodeStr = mEtSecurityCode.getText().toString().trim();
        if (TextUtils.isEmpty(mEtPhoneNumber.getText().toString().trim())) {
            AppUtils.showToast(getString(R.string.input_phone));
        } else if (TextUtils.isEmpty(securityCodeStr)) {
            AppUtils.showToast(getString(R.string.input_securityCode));
        } else {
            submitBind();
        }
    }

    private void submitBind(){
        // The keyboard is hidden before the request. Arguments go in the order: new number, old
        // mobile, old code, new code.
        hideInput(mEtPhoneNumber);
        ((BindNewPhonePresenter)mPresenter).bindNewPhone(mEtPhoneNumber.getText().toString().trim(),oldMobile,oldSecurityCode,mEtSecurityCode.getText().toString().trim());
    }

    private void requestSecurityCode() {
        // Same validity rule as the watcher, applied to the trimmed text, with a separate toast
        // for an empty field and for a malformed one.
        String phoneStr = mEtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            AppUtils.showToast(getString(R.string.input_phone));
        } else if (!ValidateUtils.isMobile(phoneStr)) {
            AppUtils.showToast(getString(R.string.error_phone));
        } else {
            ((BindNewPhonePresenter) mPresenter).sendSecurityCode(phoneStr);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard opens for the phone field each time the screen resumes, and onPause hides
        // it again.
        showInput(mEtPhoneNumber);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInput(mEtPhoneNumber);
    }

    @Override
    public void showLoading(boolean show) {
        // The presenter controls the progress dialog through this one flag.
        if (show) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    // Counts down once per second; at zero the code button is usable again
    @Override
    public void startCountdown() {
        // interval(0, 1) fires at once, and take(60) yields counts 0 to 59, mapped to 59 down to
        // 0. The label runs from 重发(59) to 重发(1), and the button resets on the 60th tick, 59
        // seconds after the start.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .map(new Function<Long, Long>() {
                    @Override public Long apply(@NonNull Long count) throws Exception {
                        return countdownSeconds - (count + 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long second) throws Exception {
                        // At zero the button is re-enabled only if the field still holds a valid
                        // mobile, matching the watcher's rule.
                        if (second == 0) {
                            RxView.enabled(mBtnGetSecurityCode).accept(
                                    ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber)));
                            RxTextView.text(mBtnGetSecurityCode).accept(getString(R.string.get_code));
                        } else {
                            RxView.enabled(mBtnGetSecurityCode).accept(false);
                            RxTextView.text(mBtnGetSecurityCode).accept("重发(" + second + ")");
                        }
                    }
                });
    }

    @Override
    public void onBindSuccess() {
        // The tip is built on the application context, not this activity, which finishes right
        // after showing it.
        ToastTipView toastTipView = new ToastTipView(AppUtils.getContext());
        toastTipView.setTvtip(getString(R.string.change_success_tip));
        toastTipView.showToast();
        // The stored value and the event both use the trimmed text currently in the field.
        SpUtils.put("user_mobile", mEtPhoneNumber.getText().toString().trim());
        BindPhoneEvent bindPhoneEvent = new BindPhoneEvent();
        bindPhoneEvent.setMobile(mEtPhoneNumber.getText().toString().trim());
        EventBus.getDefault().post(bindPhoneEvent);
        finish();
    }
}
