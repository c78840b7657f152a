/*
 * Builds one tab from styled attributes: it reads text, icon, sizes, margin and text colors,
 * inflates layout_tab_view into itself, then applies those values to the icon, point and label
 * views it finds by id. Selection is shown by toggling the selected state of the label and icon,
 * so state-list colors and drawables switch with it. The point is shown or removed on its own
 * through setPointVisible.
 */
package com.midanor.dttab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TabView extends RelativeLayout{
    private ImageView icon;
    private ImageView point;
    private TextView text;
    /**
     * Default label size in dp; after initAttributes it holds a pixel value.
     */
    private float textSize = 12;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DtTabIndicator);
        String textStr = arr.getString(R.styleable.DtTabIndicator_tabViewText);
        Drawable drawable = arr.getDrawable(R.styleable.DtTabIndicator_tabViewIcon);
        float margin = arr.getDimension(R.styleable.DtTabIndicator_tabViewMargin, 0);
        float iconWidth = arr.getDimension(R.styleable.DtTabIndicator_tabViewIconWidth, 0);
        float iconHeight = arr.getDimension(R.styleable.DtTabIndicator_tabViewIconHeight, 0);
        // Read in pixels, with the default size in pixels when the attribute is absent.
        textSize = arr.getDimensionPixelSize(R.styleable.DtTabIndicator_tabViewTextSize, (int) (textSize * context.getResources().getDisplayMetrics().density));
        ColorStateList textColorList = arr.getColorStateList(R.styleable.DtTabIndicator_tabViewTextColor);
        // Recycled once every attribute has been read; the TypedArray must not be used after this.
        arr.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_tab_view, this);
        icon = (ImageView)findViewById(R.id.iv_icon);
        point = (ImageView)findViewById(R.id.iv_point);
        text = (TextView)findViewById(R.id.tv_text);
        text.setText(TextUtils.isEmpty(textStr) ? "" : textStr);
        // 设置图标资源
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        }
        // 设置图标宽高
        LinearLayout.LayoutParams iconLayoutParam = (LinearLayout.LayoutParams)icon.getLayoutParams();
        if (iconLayoutParam == null) {
            iconLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            iconLayoutParam.topMargin = (int)margin;
        }
        // A width or height of 0, which is also the default when the attribute is absent, means
        // WRAP_CONTENT.
        iconLayoutParam.width = iconWidth == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int)iconWidth;
        iconLayoutParam.height = iconHeight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int)iconHeight;
        icon.setLayoutParams(iconLayoutParam);
        // 设置字体顶部距离
        LinearLayout.LayoutParams textLayoutParam = (LinearLayout.LayoutParams)text.getLayoutParams();
        if (textLayoutParam == null) {
            textLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            textLayoutParam.topMargin = (int)margin;
        }
        text.setLayoutParams(textLayoutParam);
        // 设置字体颜色
        if (textColorList != null) {
            text.setTextColor(textColorList);
        }
        // 设置字体尺寸
        text.setTextSize(dpToPx(context, textSize));

    }

    public void setTabSelect(boolean isSelect) {
        text.setSelected(isSelect);
        icon.setSelected(isSelect);
    }

    /**
     * Divides by density and adds 0.5 before truncating, which rounds to the nearest whole number
     * for non-negative input; with density 3, a value of 40 gives 13.83 and then 13.
     */
    public int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value / scale + 0.5f);
    }

    public void setPointVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden point takes no layout space.
        point.setVisibility(visible ? VISIBLE : GONE);
    }
}
