/*
 * Menu screen where a user picks which kind of error to report for a route: line, miss, ghost,
 * incorrect or metro. routeInfo is injected by ARouter from the "commiterror_info" extra. Each
 * row's click hands routeInfo to the matching PageNavigator method. Clicks do nothing while
 * routeInfo is null, and at most one click per second is acted on.
 */
package com.midanor.publictransport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;

import java.util.Calendar;

@Route(path = "/app/commiterror")
public class CommitErrorActivity extends BaseMvpActivity<BasePresenter> {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.rl_line)
    RelativeLayout mRlLine;
    @BindView(R.id.rl_miss)
    RelativeLayout mRlMiss;
    @BindView(R.id.rl_ghost)
    RelativeLayout mRlGhost;
    @BindView(R.id.rl_incorrect)
    RelativeLayout mRlIncorrect;
    @BindView(R.id.rl_metro)
    RelativeLayout mRlMetro;

    @Autowired(name = "commiterror_info")
    CommitErrorRouteInfo routeInfo;

    @Override
    protected BasePresenter initPresenter() {
        // A plain BasePresenter with no screen-specific logic behind it.
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_commit_error;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        mTvHeaderTitle.setText(getString(R.string.error));

    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mRlLine.setOnClickListener(this);
        mRlMiss.setOnClickListener(this);
        mRlGhost.setOnClickListener(this);
        mRlIncorrect.setOnClickListener(this);
        mRlMetro.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This check comes before the switch, so without routeInfo even the back button is
        // ignored.
        if (routeInfo == null) {
            return;
        }
        // ignore clicks within one second of the previous one
        long l = Calendar.getInstance().getTimeInMillis();
        // Example: with lastClickTime at 500 ms, a click at 1000 ms is dropped (500 is not over
        // 1000), while one at 1600 ms passes and becomes the new lastClickTime.
        if (l - lastClickTime > 1000) {
            lastClickTime = l;
        } else {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_line:
                PageNavigator.openLineError(routeInfo);
                break;
            case R.id.rl_miss:
                PageNavigator.openMissError(routeInfo);
                break;
            case R.id.rl_ghost:
                PageNavigator.openGhostError(routeInfo);
                break;
            case R.id.rl_incorrect:
                PageNavigator.openIncorrectError(routeInfo);
                break;
            case R.id.rl_metro:
                PageNavigator.openMetroError(routeInfo);
                break;
            default:
                break;
        }
    }
}
