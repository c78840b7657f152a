package com.midanor.publictransport.vholder;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * A checklist row's views, kept as the row's tag.
 */
public class CheckViewHolder {
    public CheckBox checkBox;
    public TextView text;
}
