/*
 * Hosts a two-tab favourites screen that swaps a line list and a station list into one container
 * and forwards an edit toggle to whichever list is showing. stationTab records the active tab.
 * updateTabs disables the active tab's label and resets the header to its edit text, and onResume
 * reloads only the visible list. showLineFragment creates a new line fragment at start-up. Tab
 * switches reuse both fragments from their fields and turn off edit mode on each switch.
 */
package com.midanor.publictransport.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.fragment.FavouritLineFragmentMvp;
import com.midanor.publictransport.fragment.FavouritStationFragmentMvp;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.AppUtils;

@Route(path = "/user/favourit")
public class MyFavouritActivity extends BaseMvpActivity<BasePresenter> {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_headerRight)
    public TextView mTvHeaderRight;
    private FavouritLineFragmentMvp lineFragment;
    private FavouritStationFragmentMvp stationFragment;
    /**
     * False means the line tab is showing; the screen starts there to match showLineFragment.
     */
    private boolean stationTab = false;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_myfavourit;
    }

    @Override
    public void initView() {
        // The line tab starts selected: its label is disabled while the station label stays
        // clickable.
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.station);
        mTvLeft.setText(R.string.line);
        mTvHeaderRight.setText(R.string.editor);
        mTvRight.setEnabled(true);
        mTvLeft.setEnabled(false);
        // Not logged in: go to login and close this page
        if (SpUtils.getInt("user_id", 0) == 0) {
            PageNavigator.openLogin(true);
            finish();
        }
        showLineFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stationTab) {
            if (stationFragment != null) {
                // Reloads the visible list each time the screen returns, so it reflects data
                // changed while the screen was hidden.
                stationFragment.loadFavourites();
            }
        } else {
            if (lineFragment != null) {
                lineFragment.loadFavourites();
            }
        }
    }

    @Override
    public void initOnClick() {
        mTvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvHeaderRight.setOnClickListener(this);
        mTvRight.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "station"));
        mTvLeft.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "line"));
        mTvHeaderRight.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "edit"));
    }

    private void showLineFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        lineFragment = new FavouritLineFragmentMvp();
        ft.replace(R.id.fl_Content, lineFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                stationTab = true;
                updateTabs();
                if (stationFragment == null) {
                    stationFragment = new FavouritStationFragmentMvp();
                }
                // Each tab switch leaves edit mode; updateTabs has already reset the header label
                // to match.
                stationFragment.editMode = false;
                ft.replace(R.id.fl_Content, stationFragment);
                ft.commit();
                break;
            case R.id.tv_left:
                stationTab = false;
                updateTabs();
                if (lineFragment == null) {
                    lineFragment = new FavouritLineFragmentMvp();
                }
                lineFragment.editMode = false;
                ft.replace(R.id.fl_Content, lineFragment);
                ft.commit();
                break;
            case R.id.tv_headerRight:
                editCurrentFragment();
                break;
        }
    }

    private void updateTabs() {
        // Disabling the active label blocks a repeat click on the tab that is already shown.
        mTvRight.setEnabled(!stationTab);
        mTvLeft.setEnabled(stationTab);
        mTvHeaderRight.setText(R.string.editor);
    }

    /**
     * Toggles edit mode only on the current tab's fragment; nothing happens if that fragment has
     * not been created.
     */
    private void editCurrentFragment() {
        if (stationTab) {
            if (stationFragment != null) {
                stationFragment.toggleEditMode();
            }
        } else {
            if (lineFragment != null) {
                lineFragment.toggleEditMode();
            }
        }
    }
}
