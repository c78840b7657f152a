/*
 * Shows one feedback entry received as a route parameter, with its replies listed under a header
 * view in a pull-to-refresh list. initView binds the passed item right away, asks the presenter to
 * mark it read, and requests the full detail. The presenter answers through onFeedbackLoaded,
 * which rebinds header and replies, and through onRefreshDone or onRefreshFailed, which close the
 * pull indicator. Tapping the ask tip opens a dialog seeded with the last draft. Its text comes
 * back as a ReplyEvent over EventBus, registered only between onStart and onStop, and a submit
 * event sends the reply through the presenter.
 */
package com.torratix.user.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.bean.FeedbackItemBean;
import com.torratix.dtcommon.event.ReplyEvent;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.ui.view.ViewEmpty;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.user.R;
import com.torratix.user.R2;
import com.torratix.user.mvp.FeedbackDetailContract;
import com.torratix.user.mvp.FeedbackDetailPresenter;
import com.torratix.user.adapter.FeedbackReplyAdapter;
import com.torratix.user.ui.view.FeedbackAskDialog;
import com.torratix.user.ui.view.FeedbackDetailHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/feedbackdetail")
public class SuggestDetailActivity extends BaseMvpActivity<FeedbackDetailPresenter>
        implements PtrHandler, FeedbackDetailContract.FeedbackDetailView {

    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R2.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R2.id.recy_reply)
    RecyclerView mRecyReply;
    @BindView(R2.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R2.id.rl_ask_tip)
    RelativeLayout mRlAskTip;

    /**
     * Route parameter for the entry to show; when null, binding, marking read, loading and
     * refreshing are all skipped.
     */
    @Autowired(name = "feedbackinfo")
    FeedbackItemBean feedbackItem;

    private FeedbackReplyAdapter           replyAdapter;
    private FeedbackDetailHeaderView       headerView;
    /**
     * Backing list handed to replyAdapter; bindFeedback replaces its contents in place so the
     * adapter keeps seeing the same list object.
     */
    List<FeedbackItemBean.ReplysBean> replys = new ArrayList<>();
    private FeedbackAskDialog        askDialog;
    /**
     * Last draft typed in the ask dialog, passed back as "oldReply" when the dialog reopens and
     * cleared when a load reports isfresh.
     */
    private String                   replyText = "";

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected FeedbackDetailPresenter createPresenter() {
        return new FeedbackDetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_suggest_detail;
    }

    @Override
    public void initView() {
        EventBusManager.inject(this);
        mTvHeaderTitle.setText(getResources().getString(R.string.suggest_detail));
        replyAdapter = new FeedbackReplyAdapter(replys);
        mRecyReply.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        headerView = new FeedbackDetailHeaderView(SuggestDetailActivity.this);
        replyAdapter.addHeaderView(headerView);
        // Empty footer view placed after the last reply row.
        replyAdapter.addFooterView(new ViewEmpty(AppUtils.getContext()));
        mRecyReply.setAdapter(replyAdapter);
        // The passed item is shown before the detail request returns, so the screen is not blank
        // while loading.
        bindFeedback(feedbackItem);
        markRead(feedbackItem);
        if (feedbackItem != null) {
            mPresenter.getFeedbackDetail(feedbackItem.getId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    private void bindFeedback(FeedbackItemBean feedbackinfo) {
        if (feedbackinfo == null) {
            return;
        }
        // The ask tip is hidden only while replyStatus is 0 and shown for every other value.
        mRlAskTip.setVisibility(feedbackinfo.getReplyStatus() == 0 ? View.GONE : View.VISIBLE);
        headerView.setData(feedbackinfo);
        // A null reply list leaves the replies already shown in place instead of clearing them.
        if (feedbackinfo.getReplys() != null) {
            replys.clear();
            replys.addAll(feedbackinfo.getReplys());
            replyAdapter.notifyDataSetChanged();
        }
    }

    private void markRead(FeedbackItemBean feedbackitem) {
        if (feedbackitem == null) {
            return;
        }
        // Only status 1 triggers an update, to status 2; an entry with any other status sends no
        // request.
        if (1 == feedbackitem.getStatus()){
            mPresenter.updateStatus(feedbackitem.getId(), 2);
        }
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        mRlAskTip.setOnClickListener(this);
        mPtrFrame.setPtrHandler(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ifv_back) {
            finish();
        } else if (id == R.id.rl_ask_tip) {
            showAskDialog();
        }
    }

    /**
     * 提交补充说明
     *
     * @param reply 补充说明
     */
    private void submitReply(String reply) {
        if (feedbackItem == null) {
            return;
        }
        // Request fields are feedbackId, with the numeric id turned into a String, and the reply
        // text as given.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("feedbackId", String.valueOf(feedbackItem.getId()));
        map.put("reply", reply);
        mPresenter.addReply(map);
    }

    /**
     * 弹出补充说明弹框
     */
    private void showAskDialog() {
        askDialog = new FeedbackAskDialog();
        Bundle bundle = new Bundle();
        // The isEmpty check turns a null draft into "", since replyText takes whatever the last
        // ReplyEvent carried.
        bundle.putString("oldReply", !TextUtils.isEmpty(replyText) ? replyText : "");
        askDialog.setArguments(bundle);
        askDialog.show(getSupportFragmentManager(), "ask");
    }

    /**
     * 加载反馈详情成功
     *
     * @param feedbackinfo 反馈详情
     * @param isfresh 是否需要清除占位文字
     */
    @Override
    public void onFeedbackLoaded(FeedbackItemBean feedbackinfo, boolean isfresh) {
        // isfresh true drops the saved draft; false keeps it for the next time the dialog opens.
        replyText = isfresh ? "" : replyText;
        bindFeedback(feedbackinfo);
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
    public void onRefreshDone() {
        stopRefreshing();
    }

    @Override
    public void onRefreshFailed() {
        stopRefreshing();
    }

    private void stopRefreshing() {
        // Completing only while refreshing means the load started from initView, which is not a
        // pull, leaves the indicator alone.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    @Subscribe
    public void onEventMainThread(ReplyEvent event) {
        // The draft is saved for every event, submitted or not, so closing the dialog without
        // sending still restores the text next time.
        replyText = event.getReply();
        if (event.isSubmit()) {
            submitReply(event.getReply());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the reply list cannot scroll further up, so normal upward
        // scrolling inside the list is not taken as a refresh.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads the same id; the presenter's onRefreshDone or onRefreshFailed callback ends the
        // refresh animation.
        if (feedbackItem != null) {
            mPresenter.getFeedbackDetail(feedbackItem.getId());
        }
    }
}
