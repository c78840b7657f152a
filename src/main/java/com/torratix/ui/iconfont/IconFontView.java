package com.torratix.ui.iconfont;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * An icon given as text (its glyph is a string resource, iconfont_*). No icon font ships with this
 * build, so the glyph strings are plain symbols that the system font draws.
 */
public class IconFontView extends AppCompatTextView {

    public IconFontView(Context context) {
        super(context);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
