/*
 * Lets the user edit a nickname loaded from SpUtils under user_nickname and submit it to a
 * ChangeNicknamePresenter. Watchers on the single input enable Save only for a non-empty changed
 * value, show the clear control while there is text, and cut the input to maxLength. The
 * keyboard's Done action and the Save button both call submitNickname. On onSaveSuccess the
 * cleaned name is stored back in SpUtils and posted as a NicknameChangedEvent on the default
 * EventBus, and the screen closes.
 */
package com.midanor.publictransport.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.event.NicknameChangedEvent;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.user.account.ChangeNicknameContract;
import com.midanor.publictransport.mvp.user.account.ChangeNicknamePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/changenickname")
public class ChangeNicknameActivity extends BaseMvpActivity implements ChangeNicknameContract.View {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_remove)
    LinearLayout mLlRemove;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.et_inputNickName)
    EditText mEtInputNickName;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Holds the name read at start. The Save watcher compares the raw input against it.
     */
    private String savedNickname;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected ChangeNicknamePresenter createPresenter() {
        return new ChangeNicknamePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_changenickname;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(getResources().getString(R.string.changeNickname));
        savedNickname = SpUtils.getString("user_nickname", "");
        mEtInputNickName.setText(savedNickname);
        mEtInputNickName.setSelection(mEtInputNickName.getText().length());
        // Save starts disabled. The watcher's first emission is the unchanged saved name, which
        // also yields false.
        mBtnSave.setEnabled(false);
        bindInputListeners();
    }

    private void bindInputListeners() {
        // 监听是否修改过昵称
        RxTextView.textChanges(mEtInputNickName)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence charSequence) throws Exception {
                        // The comparison uses untrimmed text, so a trailing space counts as a
                        // change. For example, saved "Bob" and input "Bob " enables Save.
                        return !savedNickname.equals(charSequence.toString())
                                && !TextUtils.isEmpty(charSequence.toString());
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        mBtnSave.setEnabled(aBoolean);
                    }
                });

        RxTextView.textChanges(mEtInputNickName)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence charSequence) throws Exception {
                        return !TextUtils.isEmpty(charSequence.toString());
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // INVISIBLE keeps the clear control's space in the layout while the field
                        // is empty.
                        mLlRemove.setVisibility(aBoolean ? View.VISIBLE : View.INVISIBLE);
                    }
                });

        RxTextView.textChanges(mEtInputNickName)
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        // Input longer than maxLength is cut to its first 24 characters and
                        // written back. That fires this watcher again with exactly 24 characters,
                        // so the cut happens once. For example, 30 typed characters give one toast
                        // and 24 remaining characters, with the cursor at the end.
                        if (charSequence.toString().length() > maxLength) {
                            AppUtils.showToast("字数不能超过" + maxLength);
                            CharSequence shortenedSequence = charSequence.toString()
                                    .substring(0, maxLength);
                            RxTextView.text(mEtInputNickName).accept(shortenedSequence);
                            mEtInputNickName.setSelection(shortenedSequence.length());
                        }
                    }
                });
        // Only IME_ACTION_DONE passes the filter, so other editor actions do not submit.
        RxTextView.editorActions(mEtInputNickName)
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(@NonNull Integer integer) throws Exception {
                        return EditorInfo.IME_ACTION_DONE == integer;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        submitNickname();
                    }
                });
    }

    /**
     * Instance fields are initialized before initView runs, whatever their position, so the
     * watchers see 24.
     */
    private int maxLength = 24;
    /**
     * Regex matching a single carriage return or line feed. replaceAll removes each one, so a name
     * with a line break between Ann and Lee becomes AnnLee.
     */
    private static final String NEWLINE_PATTERN = "\r|\n";

    @Override
    public void initOnClick() {
        mBtnSave.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlRemove.setOnClickListener(this);
        mBtnSave.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"save"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                submitNickname();
                break;
            case R.id.ll_remove:
                // Clearing the text fires the watchers, which disable Save and hide this clear
                // control.
                mEtInputNickName.setText("");
                break;
            default:
                break;

        }
    }

    private void submitNickname() {
        // Text that is blank after trimming, such as only spaces, shows a toast and sends nothing.
        // Otherwise the trimmed text with its line breaks removed goes to the presenter.
        if (TextUtils.isEmpty(mEtInputNickName.getText().toString().trim())) {
            AppUtils.showToast(getString(R.string.empty_nickname_tip));
        } else {
            String nickname = mEtInputNickName.getText().toString()
                    .trim().replaceAll(NEWLINE_PATTERN, "");
            ((ChangeNicknamePresenter) mPresenter).changeNickname(nickname);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown on every resume and hidden again in onPause.
        showInput(mEtInputNickName);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInput(mEtInputNickName);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onSaveSuccess() {
        // The stored and posted name is derived again from the field, using the same trim and
        // line-break removal as submitNickname. It matches the submitted name only while the field
        // stays unchanged during the request.
        SpUtils.putString("user_nickname",
                mEtInputNickName.getText().toString().trim().replaceAll(NEWLINE_PATTERN, ""));
        NicknameChangedEvent event = new NicknameChangedEvent();
        event.setNickname(mEtInputNickName.getText().toString().trim().replaceAll(NEWLINE_PATTERN, ""));
        EventBus.getDefault().post(event);
        AppUtils.showToast(getString(R.string.change_nickname_success));
        finish();
    }
}
