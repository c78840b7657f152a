/*
 * Activity shown as a confirm dialog with a title, optional body text and two buttons, reached
 * through the route /app/globaldialog. onCreate sets the layout, registers with PageNavigator,
 * binds views and fills them from the autowired extras. Each button posts a RefreshEvent2 on the
 * default EventBus, false for cancel and true for confirm. Cancel finishes at once, while confirm
 * calls PageNavigator.navigate and finishes only when the target page arrives. Window transitions
 * are suppressed both on entry and in finish.
 */
package com.midanor.publictransport.mvp.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.midanor.publictransport.R;
import com.midanor.publictransport.event.RefreshEvent2;
import com.midanor.publictransport.manager.PageNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局通用对话框，使用arouter进行路由跳转，并通过eventbus发送事件通知当前界面
 */
@Route(path = "/app/globaldialog")
public class GlobalDialog extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.dialog_no)
    Button mDialogNo;
    @BindView(R.id.dialog_yes)
    Button mDialogYes;

    @Autowired(name = "globaldialog_title")
    String title;
    @Autowired(name = "globaldialog_text")
    String text;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animation resources turns off the window transition, so the dialog appears
        // without animating.
        overridePendingTransition(0, 0);
        setContentView(R.layout.global_sure_dialog);
        PageNavigator.register(this);
        // Binding has to follow setContentView, because the generated binding looks the views up
        // in the window's decor view.
        ButterKnife.bind(this);
        // A null or empty title still sets empty text, which clears any text the layout set, but
        // the title view stays visible.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setText("");
        }else {
            mTvTitle.setText(title);
        }
        // Unlike the title, a missing body hides its view entirely, so the dialog shrinks to the
        // title and the buttons.
        if (TextUtils.isEmpty(text)) {
         mTvText.setText("");
            mTvText.setVisibility(View.GONE);
        }else {
            mTvText.setText(text);
            mTvText.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.dialog_no, R.id.dialog_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_no:
                // Listeners receive false for cancel; the confirm branch posts true before it
                // navigates.
                EventBus.getDefault().post(new RefreshEvent2(false));
                finish();
                break;
            case R.id.dialog_yes:
                EventBus.getDefault().post(new RefreshEvent2(true));
                // finish is deferred to onArrival, so the dialog stays open until navigation
                // reports that the target page has arrived.
                PageNavigator.navigate(false, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
                break;
            default:
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

}
