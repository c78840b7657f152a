/*
 * Binds the views of HomeFragment: the constructor finds each view by id in the given source view
 * and assigns it to the matching fragment field, and unbind sets those fields back to null.
 * findRequiredViewAsType throws if a view is missing or has another type, so the layout must
 * contain every listed id.
 */
package com.torratix.ride_ui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.dtcommon.ui.view.DtSearchBar;
import com.torratix.dtcommon.ui.view.MoveImageView;
import com.torratix.ride_ui.R;
import com.torratix.ride_ui.ui.view.HomeContentLayout;
import com.torratix.ride_ui.ui.view.HomeItemTitleLayout;
import com.torratix.ride_ui.ui.view.HomeUnLoginTipView;
import com.torratix.ui.tab.TabView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; its state tells a first unbind from a repeated one.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // The quoted field name appears in the exception message if the lookup fails.
        target.mHomeContentLayout = Utils.findRequiredViewAsType(source, R.id.home_header, "field 'mHomeContentLayout'", HomeContentLayout.class);
        target.mMoveImage = Utils.findRequiredViewAsType(source, R.id.move_image, "field 'mMoveImage'", MoveImageView.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mTitleLayout'", ConstraintLayout.class);
        target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.ifv_back, "field 'mTvLeft'", TextView.class);
        target.mDtSearchBar = Utils.findRequiredViewAsType(source, R.id.dtSearchBar, "field 'mDtSearchBar'", DtSearchBar.class);
        target.mHomeUnLoginTipView = Utils.findRequiredViewAsType(source, R.id.home_un_login_tip, "field 'mHomeUnLoginTipView'", HomeUnLoginTipView.class);
        target.mHomeItemTitleLayout = Utils.findRequiredViewAsType(source, R.id.home_item_title_layout, "field 'mHomeItemTitleLayout'", HomeItemTitleLayout.class);
        target.msgView = Utils.findRequiredViewAsType(source, R.id.ifv_msg, "field 'msgView'", TabView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call fails the check above.
        this.target = null;

        target.mHomeContentLayout = null;
        target.mMoveImage = null;
        target.mTitleLayout = null;
        target.mTvTemp = null;
        target.mTvLeft = null;
        target.mDtSearchBar = null;
        target.mHomeUnLoginTipView = null;
        target.mHomeItemTitleLayout = null;
        target.msgView = null;
    }
}
