/*
 * Shows a help-and-feedback screen: a vertical list of help sections with a header view and a
 * footer view, filled by the presenter through showHelpSections. Tapping a non-header row opens
 * its URL, and tapping the feedback row starts the feedback flow. A red-dot view follows the
 * "feedback" flag in shared preferences. The flag is read in initView, checked again through the
 * presenter on every onStart, and written back in setFeedbackPoint.
 */
package com.torratix.user.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.bean.BusCommonProblemInfo;
import com.torratix.dtcommon.bean.HelpAndFeedbackSection;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.ui.view.ViewEmpty;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.main.R;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.user.R2;
import com.torratix.user.mvp.HelpAndFeedbackContract;
import com.torratix.user.mvp.HelpAndFeedbackPresenter;
import com.torratix.user.adapter.HelpAndFeedbackAdapter;
import com.torratix.user.ui.view.FeedbackTypeView;
import com.torratix.user.ui.view.HelpItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/help_and_feedback_path")
public class HelpAndFeedbackActivity extends BaseMvpActivity implements BaseQuickAdapter.OnItemClickListener, HelpAndFeedbackContract.HelpAndFeedbackView {

    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R2.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R2.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R2.id.recy_help)
    RecyclerView mRecyHelp;
    @BindView(R2.id.rl_feedback)
    RelativeLayout mRlFeedback;
    @BindView(R2.id.view_point)
    View mViewPoint;
    private HelpAndFeedbackAdapter adapter;
    /**
     * The adapter is given this same list instance, so showHelpSections changes its contents in
     * place instead of replacing it; a new list would leave the adapter showing stale rows.
     */
    private List<HelpAndFeedbackSection> sections = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected HelpAndFeedbackPresenter createPresenter() {
        return new HelpAndFeedbackPresenter(this);
    }

    @Override
    public int initLayout() {
        return com.torratix.user.R.layout.activity_helpandfeedback;
    }

    @Override
    public void initView() {
        mTvHeaderTitle.setText(com.torratix.user.R.string.help_and_feedback);

        mRecyHelp.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        adapter = new HelpAndFeedbackAdapter(sections);
        // The header and footer are added before the adapter is attached, so the first layout
        // already includes them around the section rows.
        adapter.addHeaderView(new FeedbackTypeView(AppUtils.getContext()));
        adapter.addFooterView(new ViewEmpty(AppUtils.getContext()));
        mRecyHelp.addItemDecoration(new HelpItemDecoration(AppUtils.dp2px(16.0F)));
        mRecyHelp.setAdapter(adapter);

        ((HelpAndFeedbackPresenter) mPresenter).loadHelpSections();
        ((HelpAndFeedbackPresenter) mPresenter).loadFeedbackData();

        // The dot shows the last stored value right away, before the presenter has answered; it
        // defaults to hidden when nothing is stored yet.
        mViewPoint.setVisibility(SpUtils.getBoolean("feedback", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        // This runs on every onStart, not only on creation, so coming back from the feedback
        // screen re-checks for replies and refreshes the dot.
        super.onStart();
        ((HelpAndFeedbackPresenter) mPresenter).checkFeedbackReply();
    }

    @Override
    public void initOnClick() {
        mIfvBack.setOnClickListener(this);
        mTvHeaderRight.setOnClickListener(this);
        mRlFeedback.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.torratix.user.R.id.ifv_back) {
            finish();
        } else if (id == com.torratix.user.R.id.rl_feedback) {
            EventBusManager.startFeedback();
        }
    }

    @Override
    public void showHelpSections(List<HelpAndFeedbackSection> allSections) {
        // A null result keeps the rows already shown, while an empty list clears them.
        if (allSections == null) {
            return;
        }
        sections.clear();
        sections.addAll(allSections);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setFeedbackPoint(boolean show) {
        // The flag is persisted first and the dot is then set from the stored value, so the next
        // initView shows the same state.
        SpUtils.putBoolean("feedback", show);
        mViewPoint.setVisibility(!SpUtils.getBoolean("feedback", false) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions past the data list are ignored; with three sections, position 3 returns
        // without doing anything.
        if (position >= sections.size()) {
            return;
        }
        HelpAndFeedbackSection section = sections.get(position);
        if (section == null) {
            return;
        }
        BusCommonProblemInfo.ItemsBean item = section.t;
        if (item == null) {
            return;
        }
        final String url = item.getUrl();
        // Header rows never open a link, even when their item carries a URL; rows with an empty
        // URL are ignored too.
        if (!section.isHeader) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            EventBusManager.openUrl(url);
        }
    }
}
