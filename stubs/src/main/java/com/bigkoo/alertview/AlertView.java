/*
 * Builds the sheet from plain platform views and adds or removes it in one step, with no slide or
 * fade, where bigkoo AlertView animates both showing and dismissing; this stub also offers no way
 * to set a dismiss listener, so nothing here reports a dismissal.
 */
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for bigkoo AlertView 1.0.x (not served here): an action sheet (or a centred alert) laid
 * over the activity's content. It shows the title and message if given, then one row per
 * destructive item (red) and per other item, then the cancel row. A tap on a row closes the view
 * and reports the row to the listener: destructive rows are positions 0.., the others follow
 * them, and cancel is CANCELPOSITION (-1). When cancelable, a tap on the dimmed space around
 * closes it without a report.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final OnItemClickListener onItemClickListener;
    private final FrameLayout rootView;
    private boolean cancelable;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setClickable(true);
        FrameLayout.LayoutParams sheetParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (style == Style.Alert) {
            sheetParams.gravity = Gravity.CENTER;
            sheetParams.leftMargin = dp(40);
            sheetParams.rightMargin = dp(40);
        } else {
            sheetParams.gravity = Gravity.BOTTOM;
        }
        rootView.addView(sheet, sheetParams);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        sheet.addView(items, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(title)) {
            items.addView(label(title, 16, Color.BLACK));
        }
        if (!TextUtils.isEmpty(msg)) {
            items.addView(label(msg, 14, Color.GRAY));
        }
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                items.addView(row(item, Color.RED, position++));
            }
        }
        if (others != null) {
            for (String item : others) {
                items.addView(row(item, 0xFF007AFF, position++));
            }
        }
        if (!TextUtils.isEmpty(cancel)) {
            TextView cancelRow = row(cancel, 0xFF007AFF, CANCELPOSITION);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            cancelParams.topMargin = dp(8);
            cancelRow.setBackgroundColor(Color.WHITE);
            sheet.addView(cancelRow, cancelParams);
        }
    }

    /**
     * Whether a tap outside the rows closes the view.
     */
    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private TextView label(String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private TextView row(String text, int color, final int position) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
