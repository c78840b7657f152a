/*
 * Builds a settings-style row that inflates its own layout, binds its child views, and applies XML
 * attributes for the title, right-hand text, icon, arrow, red dot and the height of a spacer.
 * After construction, the public setters change the same child views, so they rely on the binding
 * done in the constructor.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;

public class EntryView extends RelativeLayout{
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.view_point)
    View mViewPoint;
    @BindView(R.id.view_space)
    View mViewSpace;

    public EntryView(Context context) {
        this(context, null);
    }

    public EntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        // Values are read by index into the EntryView styleable: 0 icon, 1 title, 2 right text, 3
        // spacer height, 4 arrow flag, 5 red-dot flag; the arrow and dot default to hidden and the
        // spacer to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EntryView);
        String title = typedArray.getString(1);
        String rightDes = typedArray.getString(2);
        Drawable drawable = typedArray.getDrawable(0);
        boolean isShowArrow = typedArray.getBoolean(4, false);
        boolean isShowRedPoint = typedArray.getBoolean(5, false);
        float spaceHeight = typedArray.getDimension(3, 0);

        // Inflating must come before binding, and binding before any child is touched, or the
        // fields would still be null.
        View.inflate(AppUtils.getContext(), R.layout.layout_entry, this);
        ButterKnife.bind(this);

        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mTvRight.setText(TextUtils.isEmpty(rightDes) ? "" : rightDes);
        // Hidden views use INVISIBLE, so they still keep their space in the row.
        mIvArrow.setVisibility(isShowArrow ? VISIBLE : View.INVISIBLE);
        mViewPoint.setVisibility(isShowRedPoint ? VISIBLE : View.INVISIBLE);
        if (drawable != null) {
            mIvIcon.setImageDrawable(drawable);
        }

        LayoutParams layoutParams = (LayoutParams) mViewSpace.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        // The dimension is cut to whole pixels, so 12.7 becomes 12; when there are no layout
        // params yet, full-width params are made.
        layoutParams.height = (int) spaceHeight;
        mViewSpace.setLayoutParams(layoutParams);

        typedArray.recycle();
    }

    public void setIsShowArrow(boolean isShowArrow) {
        mIvArrow.setVisibility(isShowArrow ? VISIBLE : View.INVISIBLE);
    }

    public void setIsShowRedPoint(boolean isShowRedPoint) {
        mViewPoint.setVisibility(isShowRedPoint ? VISIBLE : View.INVISIBLE);
    }

    public void setIsShowRightDes(boolean isShowRightDes) {
        mTvRight.setVisibility(isShowRightDes ? VISIBLE : View.INVISIBLE);
    }

    public void setRightDes(String des) {
        mTvRight.setText(TextUtils.isEmpty(des) ? "" : des);
    }

    public void setTitle(String title){
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }
}
