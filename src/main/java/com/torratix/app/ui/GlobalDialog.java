/*
 * Shows a yes/no dialog page with a routed title and an optional message, and reports the answer
 * on the default EventBus as a DialogResultEvent. No posts false and closes at once. Yes posts
 * true, then asks EventBusManager.navigate to move on, and closes only when that navigation
 * reports arrival. The page extends AppCompatActivity directly and binds its own views in
 * onCreate.
 */
package com.torratix.app.ui;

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
import com.torratix.app.R;
import com.torratix.app.R2;
import com.torratix.dtcommon.event.DialogResultEvent;
import com.torratix.dtcommon.manager.EventBusManager;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/globaldialog")
public class GlobalDialog extends AppCompatActivity {
    @Autowired(name = "globaldialog_text")
    String text;
    @Autowired(name = "globaldialog_title")
    String title;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_text)
    TextView mTvText;
    @BindView(R2.id.dialog_no)
    Button mDialogNo;
    @BindView(R2.id.dialog_yes)
    Button mDialogYes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the enter animation; finish does the same for exit.
        overridePendingTransition(0, 0);
        setContentView(R.layout.global_sure_dialog);
        EventBusManager.register(this);
        // Binding must come after setContentView, because it searches the content just set, and
        // the setText calls below need the bound fields.
        ButterKnife.bind(this);
        mTvTitle.setText(!TextUtils.isEmpty(title) ? title : "");
        mTvText.setText(!TextUtils.isEmpty(this.text) ? this.text : "");
        // An empty or missing message hides the text with GONE, so the dialog collapses to title
        // and buttons.
        mTvText.setVisibility(TextUtils.isEmpty(this.text) ? View.GONE : View.VISIBLE);
    }

    @OnClick(value = {R2.id.dialog_no, R2.id.dialog_yes})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.dialog_no) {
            // The result is posted before finish, so subscribers get it while this page still
            // exists.
            EventBus.getDefault()
                    .post(new DialogResultEvent(false));
            finish();
        } else if (id == R.id.dialog_yes) {
            EventBus.getDefault().post(new DialogResultEvent(true));
            // The dialog closes only in onArrival, once the navigation reports that the next page
            // was reached.
            EventBusManager.navigate(this,
                    new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
