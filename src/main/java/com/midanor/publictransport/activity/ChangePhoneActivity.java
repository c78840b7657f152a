/*
 * Checks the user's current phone number with an SMS code before moving on to set a new number.
 * The number stored under "user_mobile" is shown formatted. Two reactive streams keep the get-code
 * button enabled only for a valid mobile, and the verify button enabled only when a code is also
 * present. Clicks send the stored number, not the field text, to ChangePhonePresenter, while
 * showLoading, startCountdown and saveNewPhone are this page's side of that contract. The page is
 * registered on EventBus from initView to onDestroy, and any BindPhoneEvent closes it.
 */
package com.midanor.publictransport.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.event.BindPhoneEvent;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.user.changephone.ChangePhoneContract;
import com.midanor.publictransport.mvp.user.changephone.ChangePhonePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.ValidateUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/changephone")
public class ChangePhoneActivity extends BaseMvpActivity implements ChangePhoneContract.ChangePhoneView {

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
    @BindView(R.id.btn_test)
    Button mBtnTest;

    /**
     * Length of the resend countdown: startCountdown takes this many one-second ticks, so with 60
     * the button label runs from 59 down to 0.
     */
    private int countdownSeconds = 60;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected ChangePhonePresenter createPresenter() {
        return new ChangePhonePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_changephone;
    }

    @Override
    public void initView() {
        // The registration lasts until the unregister in onDestroy, so a BindPhoneEvent can close
        // the page at any time while it exists.
        EventBus.getDefault().register(this);
        mTvHeaderTitle.setText(getResources().getString(R.string.safe_verificate));

        String phone = SpUtils.getString("user_mobile", "");
        mEtPhoneNumber.setText(AppUtils.formatPhone(phone));
        mEtPhoneNumber.setSelection(phone.length());

        SpannableString infoSpannable = new SpannableString(getString(R.string.input_old_phone_tip));
        // Sizes the whole hint string to 14 density-independent pixels (the true flag), whatever
        // text size the field itself uses.
        infoSpannable.setSpan(new AbsoluteSizeSpan(14, true), 0, infoSpannable.length(), 33);
        // The hint is set from an immutable SpannedString copy of the styled text, so the size
        // span goes with it.
        SpannedString spannedString = new SpannedString(infoSpannable);
        mEtPhoneNumber.setHint(spannedString);
        bindInputValidation();
    }

    private void bindInputValidation() {
        // Re-validates on every keystroke by reading the field again through AppUtils.getText
        // rather than using the emitted text. The lifecycle binding ends the subscription together
        // with the activity.
        RxTextView.textChanges(mEtPhoneNumber).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(@NonNull CharSequence cs) throws Exception {
                return ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber));
            }
        })
                .compose(RxLifecycleUtils.bindToLifecycle(ChangePhoneActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isEnable) throws Exception {
                        mBtnGetSecurityCode.setEnabled(isEnable);
                    }
                });

        // combineLatest waits until both fields have emitted. RxBinding emits each field's current
        // text on subscription, so the verify button gets its state at once.
        Observable.combineLatest(
                RxTextView.textChanges(mEtPhoneNumber),
                RxTextView.textChanges(mEtSecurityCode),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence charSequence, @NonNull CharSequence charSequence2) throws Exception {
                        // Separators are stripped before validating, so a formatted number still
                        // counts. For example, a one-digit code with a valid number enables the
                        // button, while an empty code disables it whatever the number.
                        return charSequence2.toString().length() > 0 &&
                                ValidateUtils.isMobile(AppUtils.stripSeparators(charSequence.toString()));
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(ChangePhoneActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isEnable) throws Exception {
                        mBtnTest.setEnabled(isEnable);
                    }
                });
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mBtnGetSecurityCode.setOnClickListener(this);
        mBtnTest.setOnClickListener(this);

        //计算插码 请求验证码
        mBtnGetSecurityCode.setTag(R.id.tag_burying_point,
                AppUtils.getBuryingPoint(ChangePhoneActivity.this, "getCode"));
        //计算插码 验证验证码
        mBtnTest.setTag(R.id.tag_burying_point,
                AppUtils.getBuryingPoint(ChangePhoneActivity.this, "verify"));
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_getSecurityCode:
                requestSecurityCode();
                break;
            case R.id.btn_test:
                submitCode();
                break;
            default:
                break;
        }
    }

    private void submitCode() {
        String code = mEtSecurityCode.getText().toString().trim();
        String oldphone = SpUtils.getString("user_mobile", "");// 需要sp中的老手机号

        // The stored number is checked before the code, so with no stored number the code prompt
        // is never shown.
        if (TextUtils.isEmpty(oldphone)) {
            AppUtils.showToast(getString(R.string.input_phone));
        } else if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(getString(R.string.input_securityCode));
        } else {
            doVerify();
        }
    }

    /**
     * Reads the stored number and the code again at call time, and hides the keyboard before
     * handing both to the presenter for verification.
     */
    private void doVerify() {
        hideInput(mEtPhoneNumber);
        String oldphone = SpUtils.getString("user_mobile", "");
        String code = mEtSecurityCode.getText().toString().trim();
        ((ChangePhonePresenter) mPresenter).verifySecurityCode(oldphone, code);
    }

    /**
     * The code is requested for the stored number; what the user typed into the phone field is not
     * sent.
     */
    private void requestSecurityCode() {
        String oldphone = SpUtils.getString("user_mobile", "");
        ((ChangePhonePresenter) mPresenter).getSecurityCode(oldphone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is raised for the phone field each time the page comes back to the
        // foreground, and dropped again in onPause.
        showInput(mEtPhoneNumber);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInput(mEtPhoneNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any BindPhoneEvent closes this page. Priority 1 delivers it ahead of subscribers with the
     * default priority 0.
     */
    @Subscribe(priority = 1)
    public void onEventMainThread(BindPhoneEvent event) {
        finish();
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
    public void startCountdown() {
        // The first tick arrives at once with 0, and tick n is mapped to countdownSeconds - (n +
        // 1). With 60 ticks the values run 59, 58, … 0, and take ends the stream after the 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return countdownSeconds - (aLong + 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // At 0 the button is re-enabled only if the field still holds a valid
                        // mobile, and its label returns to the get-code text. Otherwise it stays
                        // disabled and shows the seconds left, e.g. 42 gives "重发(42)".
                        if (aLong == 0) {
                            RxView.enabled(mBtnGetSecurityCode).accept(ValidateUtils.isMobile(AppUtils.getText(mEtPhoneNumber)));
                            RxTextView.text(mBtnGetSecurityCode).accept(getString(R.string.get_code));
                        } else {
                            RxView.enabled(mBtnGetSecurityCode).accept(false);
                            RxTextView.text(mBtnGetSecurityCode).accept("重发(" + aLong + ")");
                        }
                    }
                });
    }

    @Override
    public void saveNewPhone() {
        // Passes the trimmed phone field text exactly as displayed, together with the trimmed
        // code, to the bind-new-phone page.
        PageNavigator.toBindNewPhone(mEtPhoneNumber.getText().toString().trim(), mEtSecurityCode.getText().toString().trim());
    }
}
