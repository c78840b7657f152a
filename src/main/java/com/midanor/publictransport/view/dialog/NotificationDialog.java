/*
 * Shows a dialog-style page with a title passed in through the router under "globaldialog_title",
 * and closes it when the confirm button is tapped. Both opening and closing pass 0, 0 to
 * overridePendingTransition, so the page appears and disappears without animation.
 */
package com.midanor.publictransport.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;

@Route(path = "/app/notification_dialog_path")
public class NotificationDialog extends BaseMvpActivity<BasePresenter> {
    @Autowired(name = "globaldialog_title")
    String title;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected BasePresenter initPresenter() {
        // Passing 0, 0 turns off the enter animation for this page; finish does the same for exit.
        overridePendingTransition(0, 0);
        return new BasePresenter<>();
    }

    public boolean navigationTransparent() {
        return true;
    }

    @Override
    public int initLayout() {
        return R.layout.global_notification_dialog;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        // A null or empty title becomes an empty label.
        mTvTitle.setText(!TextUtils.isEmpty(title) ? title : "");
    }

    @Override
    public void initOnClick() {

    }

    @OnClick({R.id.dialog_yes})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.dialog_yes) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish(), which is where Android applies a replacement exit
        // animation, so the page closes with none.
        overridePendingTransition(0, 0);
    }
}
