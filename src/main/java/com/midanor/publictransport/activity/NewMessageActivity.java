/*
 * Message-centre screen with one row each for user, activity, line and system messages, each
 * showing an unread dot, a time and a title. The presenter from createPresenter loads data in
 * initView and reloads it on every onResume, then hands results back through showMessageInfo.
 * Clicking a row opens the list for its type code. The user row first checks for a saved token and
 * then, when logged in, asks the presenter for an unread check, whose answer arrives in
 * onUnreadChecked.
 */
package com.midanor.publictransport.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.NewMessageShowInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.c.MessageContract;
import com.midanor.publictransport.mvp.c.NewMessagePresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;

@Route(path = "/app/newmessage")
public class NewMessageActivity extends BaseMvpActivity implements MessageContract.View2{

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;

    @BindView(R.id.iv_user_point)
    ImageView mIvUserPoint;

    @BindView(R.id.tv_user_time)
    TextView mTvUserTime;

    @BindView(R.id.tv_user_info)
    TextView mTvUserInfo;

    @BindView(R.id.rl_user)
    RelativeLayout mRlUser;

    @BindView(R.id.iv_activity_point)
    ImageView mIvActivityPoint;

    @BindView(R.id.tv_activity_time)
    TextView mTvActivityTime;

    @BindView(R.id.tv_activity_info)
    TextView mTvActivityInfo;

    @BindView(R.id.rl_activity)
    RelativeLayout mRlActivity;

    @BindView(R.id.iv_line_point)
    ImageView mIvLinePoint;

    @BindView(R.id.tv_line_time)
    TextView mTvLineTime;

    @BindView(R.id.tv_line_info)
    TextView mTvLineInfo;

    @BindView(R.id.rl_line)
    RelativeLayout mRlLine;

    @BindView(R.id.iv_system_point)
    ImageView mIvSystemPoint;

    @BindView(R.id.tv_system_time)
    TextView mTvSystemTime;

    @BindView(R.id.tv_system_info)
    TextView mTvSystemInfo;

    @BindView(R.id.rl_system)
    RelativeLayout mRlSystem;

    /**
     * Every later cast of mPresenter to NewMessagePresenter depends on this returning that type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected NewMessagePresenter createPresenter() {
        return new NewMessagePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_newmessage;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(R.string.message_center);
        ((NewMessagePresenter) mPresenter).initData();
    }

    @Override
    protected void onResume() {
        // This runs each time the screen comes back to the foreground, so dots and titles are
        // fetched again after any page opened from here closes.
        super.onResume();
        ((NewMessagePresenter) mPresenter).refreshMessages();
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mRlUser.setOnClickListener(this);
        mRlActivity.setOnClickListener(this);
        mRlLine.setOnClickListener(this);
        mRlSystem.setOnClickListener(this);
    }

    // message types: "1" system, "2" line, "3" activity, "4" user
    @Override
    public void onClick(View view) {
        // After the base handling, ids not matched below do nothing.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_user:
                openUserMessages();
                break;

            case R.id.rl_activity:
                openMessageList("3");
                break;

            case R.id.rl_line:
                openMessageList("2");
                break;

            case R.id.rl_system:
                openMessageList("1");
                break;
        }
    }

    private void openUserMessages() {
        // An empty or missing token sends the user to login with false. Otherwise the presenter's
        // unread check decides, and its answer comes back in onUnreadChecked.
        String savedToken = SpUtils.getString("user_token", "");
        if(TextUtils.isEmpty(savedToken)){
            PageNavigator.openLogin(false);
        }else {
            ((NewMessagePresenter)mPresenter).checkUnread();
        }
    }

    /**
     * Every row except the user row comes here directly with its type code, with no login check.
     */
    private void openMessageList(String type){
        PageNavigator.openMessageList(type);
    }

    @Override
    public void showMessageInfo(NewMessageShowInfo info) {
        // A null info blanks every row: dots hidden, times empty and titles set to the no-message
        // string.
        boolean hasInfo = info != null;
        // INVISIBLE rather than GONE keeps the dot's space, so the row layouts don't shift when
        // dots appear.
        mIvUserPoint.setVisibility(hasInfo && info.isShowUserPoint() ? View.VISIBLE : View.INVISIBLE);
        mIvActivityPoint.setVisibility(hasInfo && info.isShowActivityPoint() ? View.VISIBLE : View.INVISIBLE);
        mIvLinePoint.setVisibility(hasInfo && info.isShowLinePint() ? View.VISIBLE : View.INVISIBLE);
        mIvSystemPoint.setVisibility(hasInfo && info.isShowSystemPoint() ? View.VISIBLE : View.INVISIBLE);
        boolean hasUserInfo = hasInfo && !TextUtils.isEmpty(info.getUserTitle());
        boolean hasActivityInfo = hasInfo && !TextUtils.isEmpty(info.getActivityTitle());
        boolean hasLineInfo = hasInfo && !TextUtils.isEmpty(info.getLineTitle());
        boolean hasSystemInfo = hasInfo && !TextUtils.isEmpty(info.getSystemTitle());

        // A time of 0 counts as absent. For example, userTime 0 gives an empty time field, while
        // any other value is formatted by AppUtils.formatTime.
        mTvUserTime.setText(hasInfo && info.getUserTime() != 0L? AppUtils.formatTime(info.getUserTime()) : "");
        mTvActivityTime.setText(hasInfo && info.getActivityTime() != 0L ? AppUtils.formatTime(info.getActivityTime()) : "");
        mTvSystemTime.setText(hasInfo && info.getSystemTime() != 0L ? AppUtils.formatTime(info.getSystemTime()) : "");
        mTvLineTime.setText(hasInfo && info.getLineTime() != 0L ? AppUtils.formatTime(info.getLineTime()) : "");

        // A null or empty title shows the no-message text. For example, activityTitle "" yields
        // getString(R.string.no_message).
        mTvUserInfo.setText(hasUserInfo ? info.getUserTitle() : getString(R.string.no_message));
        mTvActivityInfo.setText(hasActivityInfo ? info.getActivityTitle() : getString(R.string.no_message));
        mTvLineInfo.setText(hasLineInfo ? info.getLineTitle() : getString(R.string.no_message));
        mTvSystemInfo.setText(hasSystemInfo ? info.getSystemTitle() : getString(R.string.no_message));
    }

    @Override
    public void showLoading(boolean show) {
        // True shows the base class dialog and false dismisses it.
        if(show){
            showDialog();
        }else {
            dismissDialog();
        }
    }

    @Override
    public void onUnreadChecked(boolean unReadCheck) {
        // True opens the user list with code "4". False goes to login with true, unlike the false
        // passed when no token is saved.
        if(unReadCheck){
            openMessageList("4");
        }else {
            PageNavigator.openLogin(true);
        }
    }
}
