package com.midanor.publictransport.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.event.ScanRequestEvent;
import com.midanor.publictransport.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class ScanShareView extends LinearLayout implements View.OnClickListener {

    /**
     * Read by initView to choose the image. Only the constructor that takes a boolean sets it, so
     * views built through the AttributeSet constructors keep false and show cloud_share_group.
     */
    private boolean shareGroupMode;


    public ScanShareView(Context context,boolean shareGroupMode) {
        super(context);
        // Assigned before initView, which reads it when choosing the image.
        this.shareGroupMode=shareGroupMode;
        initView();
    }

    public ScanShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScanShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        View view = View.inflate(AppUtils.getContext(), R.layout.layout_custom_scan_share, this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        ((ImageView)view.findViewById(R.id.iv_scan)).setImageResource(shareGroupMode?R.drawable.share_group:R.drawable.cloud_share_group);
        ((TextView)view.findViewById(R.id.tv_copyright)).setText(R.string.app_copyright);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener, and any other id falls through the switch
        // without action.
        switch (v.getId()) {
            case R.id.iv_close:
                ScanRequestEvent event = new ScanRequestEvent();
                event.setShow(false);
                EventBus.getDefault().post(event);
                break;
        }
    }
}
