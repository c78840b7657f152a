/*
 * A row view that inflates layout_personal_entry into itself and fills a title, a right-hand
 * description and an optional icon from XML attributes, with setters to change them later. The
 * annotated fields are filled by ButterKnife through PersonalEntryView_ViewBinding, so the bind
 * call must come before any of them is used.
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

public class PersonalEntryView extends RelativeLayout {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_des)
    TextView mTvDes;

    public PersonalEntryView(Context context) {
        this(context,null);
    }

    public PersonalEntryView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonalEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the PersonalEntryView styleable: 0 is the icon
        // drawable, 1 the title, 2 the description and 3 whether to show the icon (false if
        // absent). These indexes therefore depend on the order in which the styleable declares
        // them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PersonalEntryView);

        String leftTitle = ta.getString(1);
        String rightSubTitle = ta.getString(2);
        Drawable iconDrawable = ta.getDrawable(0);
        boolean isShowIcon = ta.getBoolean(3,false);

        // Inflating with this as root attaches the layout's children directly, and binding has to
        // follow before the text calls below use the three fields.
        View.inflate(AppUtils.getContext(), R.layout.layout_personal_entry,this);
        ButterKnife.bind(this);
        // 设置文字
        mTvTitle.setText(TextUtils.isEmpty(leftTitle)?"":leftTitle);
        mTvDes.setText(TextUtils.isEmpty(rightSubTitle)?"":rightSubTitle);
        // INVISIBLE rather than GONE, so a hidden icon still takes up its space and the row does
        // not shift.
        mIvIcon.setVisibility(isShowIcon?VISIBLE:INVISIBLE);

        if (iconDrawable!=null){
            mIvIcon.setImageDrawable(iconDrawable);
        }
        // 释放掉
        ta.recycle();

    }

    public void setIsShowIcon(boolean isShow){
        mIvIcon.setVisibility(isShow?VISIBLE:INVISIBLE);
    }

    public void setIsShowRightDes(boolean isShow){
        mTvDes.setVisibility(isShow?VISIBLE:INVISIBLE);
    }

    public void setRightDes(String text){
        // Null or empty text is shown as an empty string.
        mTvDes.setText(TextUtils.isEmpty(text)?"":text);
    }

    public void setTitle(String text){
        mTvTitle.setText(TextUtils.isEmpty(text)?"":text);
    }

    public ImageView getIconView(){
        return mIvIcon;
    }

}
