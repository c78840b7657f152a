/*
 * Shows an upgrade banner filled from a VersionInfo, and hides the close control when the update
 * is mandatory. initViews inflates and binds the layout, then copies the description, version and
 * important note into text views. Each text falls back to empty, or is hidden, when the item or
 * the text is missing. A click on update or close goes to onViewClicked, which stores the version
 * as ignored unless the update is forced. For the update button it also launches UpdateActivity
 * with the VersionInfo as JSON. It then removes the banner from the parent given at construction.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.UpdateActivity;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.google.gson.Gson;

/**
 * 文件描述：程序升级提示条
 */

public class AppUpdateView extends RelativeLayout {
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_import)
    TextView mTvImport;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_close)
    LinearLayout mLlClose;

    private boolean shown;
    private VersionInfo versionInfo;
    /**
     * Only the three-argument constructor sets this. With the XML constructors it stays null, so
     * dismissView and closeView do nothing.
     */
    private ViewGroup parent;

    public AppUpdateView(Context context, ViewGroup group, VersionInfo versionInfo) {
        super(context);
        parent = group;
        this.versionInfo = versionInfo;
        initViews();
    }

    /**
     * versionInfo is still null here, so the close control is visible, every text is empty and the
     * important note is hidden.
     */
    public AppUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.app_update_view, this);
        ButterKnife.bind(this, view);

        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // This is set while inflating, before the view is attached. Only removal through
        // dismissView or closeView clears it.
        shown = true;

        mLlClose.setVisibility(versionInfo != null && versionInfo.getItem() != null && versionInfo.getItem().isMustUpdate() ? GONE : VISIBLE);

        mTvContent.setText(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getDescription()) ? versionInfo.getItem().getDescription() : "");
        mTvVersion.setText(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getVersion()) ? versionInfo.getItem().getVersion() : "");
        mTvImport.setVisibility(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getImportant()) ? VISIBLE : GONE);
        mTvImport.setText(versionInfo != null && versionInfo.getItem() != null && !TextUtils.isEmpty(versionInfo.getItem().getImportant()) ? versionInfo.getItem().getImportant() : "");

    }

    private void dismissView(View v) {
        if (parent != null) {
            parent.removeView(this);
            shown = false;

            // If the clicked view carries a tag_burying_point tag, it is reported as a "View"
            // event. A view without that tag sends nothing.
            String point = (String) v.getTag(R.id.tag_burying_point);
            if (!TextUtils.isEmpty(point)) {
                AppUtils.trackEvent("View", point);
            }
        }
    }

    /**
     * 开启更新
     */
    private void openUpdate() {
        // The version is marked ignored first, even when no external storage is mounted and
        // UpdateActivity never opens.
        ignoreVersion();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (versionInfo != null) {
                Bundle bundle = new Bundle();
                // The whole VersionInfo is serialized with Gson under the "json" key.
                // FLAG_ACTIVITY_NEW_TASK is added because the activity is started from an
                // application-level context rather than an Activity.
                bundle.putString("json", new Gson().toJson(versionInfo));
                Intent intent = new Intent(AppUtils.getContext(), UpdateActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getContext().startActivity(intent);
            }
        } else {
            AppUtils.showToast(AppUtils.getString(R.string.no_sdcard));
        }
    }

    private void ignoreVersion() {
        if (versionInfo != null && versionInfo.getItem() != null) {
            // A forced update is never written to ignore_version.
            if (!isForceUpdate()) {
                SpUtils.putString("ignore_version", versionInfo.getItem().getVersion());
            }
        }
    }

    public boolean isShowing() {
        return shown;
    }


    public boolean isForceUpdate() {
        return versionInfo != null && versionInfo.getItem() != null && versionInfo.getItem().isMustUpdate();
    }


    @OnClick({R.id.ll_close, R.id.btn_update})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // 立即升级
                openUpdate();
                break;
            case R.id.ll_close:
                ignoreVersion();
                break;

            default:
                break;
        }
        // This runs for every bound click, so the banner is removed after both update and close.
        dismissView(v);
    }


    public void closeView() {
        if (parent != null) {
            parent.removeView(this);
            shown = false;
            ignoreVersion();
        }
    }
}
