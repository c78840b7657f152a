/*
 * Inflates a title row into this LinearLayout and binds its marker view and text view through
 * Butter Knife. It then dims the marker background to alpha 145 and sets a fixed label meaning
 * "nearby stops". dimLeftView applies that same dimming again later.
 */
package com.torratix.ride_ui.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torratix.ride_ui.R;
import com.torratix.ride_ui.R2;

public class HomeItemTitleLayout extends LinearLayout {

    @BindView(R2.id.tip_view)
    View leftView;
    @BindView(R2.id.tip_text)
    TextView textView;
    public HomeItemTitleLayout(Context context) {
        this(context, null);
    }

    public HomeItemTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.item_ride_title, this);
        ButterKnife.bind(this,view );
        // mutate() gives this view its own drawable state, so alpha 145 out of 255 (about 57%
        // opacity) does not dim other views that share the same background resource.
        leftView.getBackground().mutate().setAlpha(145);
        textView.setText("附近站点");
    }

    public void dimLeftView() {
        // The field is null after the binding's unbind runs, and this check skips the dimming in
        // that case.
        if (leftView != null) {
            leftView.getBackground().mutate().setAlpha(145);
        }
    }
}
