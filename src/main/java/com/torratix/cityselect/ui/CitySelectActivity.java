/*
 * Shows a searchable, letter-indexed city list and returns the picked city to the caller. initView
 * places the layout under the status bar, binds the adapter to the presenter's city list and asks
 * the presenter to load cities. The presenter updates the screen through setCityIndexes,
 * replaceCityList and notifyCityListChanged. A tap on a city stores it in CityManager, updates the
 * skin and sets RESULT_OK with the city code; the screen then closes 300 ms later.
 */
package com.torratix.cityselect.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.cityselect.R;
import com.torratix.cityselect.R2;
import com.torratix.cityselect.adapter.CitySelectAdapter;
import com.torratix.cityselect.bean.CityEntity;
import com.torratix.cityselect.listener.CityIndexCallback;
import com.torratix.cityselect.listener.OnCityItemClickListener;
import com.torratix.cityselect.pinyin.PinyinUtils;
import com.torratix.cityselect.presenter.CitySelectContract;
import com.torratix.cityselect.presenter.CitySelectPresenter;
import com.torratix.cityselect.ui.view.CityIndexView;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.CitiesInfo;
import com.torratix.dtcommon.impl.DtSearchBarListener;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.manager2.CitySkinController;
import com.torratix.dtcommon.ui.view.DtSearchBar;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import skin.support.widget.SkinCompatSupportable;

/**
 * This is the route path through which ARouter opens this screen.
 */
@Route(path = "/citySelect/citySelect")
public class CitySelectActivity extends BaseMvpActivity implements CityIndexCallback, CitySelectContract.View, DtSearchBarListener, SkinCompatSupportable {

    @BindView(R2.id.parent)
    ConstraintLayout parent;
    @BindView(R2.id.rv_city)
    RecyclerView rvCity;
    @BindView(R2.id.city_index)
    CityIndexView cityIndex;
    @BindView(R2.id.dt_search_bar)
    DtSearchBar dtSearchBar;

    private CitySelectAdapter cityAdapter;
    /**
     * Set once a city is picked. Further taps are then ignored during the 300 ms wait, so a second
     * city cannot overwrite the saved city or the result.
     */
    private boolean isSelecting = false;
    /**
     * All taps end here. The per-city listener passes the tapped index inside a multi-city row,
     * and whole-row taps arrive with index 0 through onCityItemClick.
     */
    private OnCityItemClickListener itemClickListener = (baseQuickAdapter, view, position, type) -> handleItemClick(baseQuickAdapter, view, position, type);

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected CitySelectPresenter createPresenter() {
        return new CitySelectPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_cityselect;
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parent.getLayoutParams();
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        // A value of -1 leaves the top margin unchanged; otherwise the content starts below the
        // status bar. The cast requires parent to sit in a FrameLayout.
        if (statusBarHeight != -1) {
            layoutParams.topMargin = statusBarHeight;
            parent.setLayoutParams(layoutParams);
        }
        rvCity.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        // The adapter starts on the presenter's list. notifyCityListChanged only redraws, while
        // replaceCityList and clearing the search install a list through setNewData.
        cityAdapter = new CitySelectAdapter(((CitySelectPresenter) mPresenter).getCityList());
        rvCity.setAdapter(cityAdapter);
        observeSearchInput();

        ((CitySelectPresenter) mPresenter).loadCities();
    }

    private void observeSearchInput() {
        // Scroll state 0 is SCROLL_STATE_IDLE, so the keyboard hides as soon as a drag or fling
        // starts. The subscription is bound to this activity's lifecycle.
        RxRecyclerView.scrollStateChanges(rvCity).filter(integer -> integer != 0).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleUtils.bindLifecycle(this)).subscribe(new ErrorObserver() {


            @Override
            public void onNext(@NonNull Object o) {
                clearSearch((Integer) o);
            }

            public void clearSearch(@NonNull Integer integer) {
                dtSearchBar.hideKeyboard();
            }
        });
    }

    @Override
    public void initOnClick() {
        cityIndex.setCityIndexCallback(this);
        cityAdapter.setOnItemClickListener((adapter, view, position) -> onCityItemClick(adapter, view, position));
        cityAdapter.setOnCityItemClickListener(itemClickListener);
        dtSearchBar.setDtSearchBarListener(this);
    }

    private void onCityItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the whole row is treated as a tap on index 0, the first city of a multi-city
        // row.
        itemClickListener.onItemClick(adapter, view, position, 0);
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position, int index) {
        if (isSelecting) {
            return;
        }
        List data = adapter.getData();
        // Ignores a position outside the adapter's current data, for example one left over after
        // the list was replaced.
        if (position >= data.size()) {
            return;
        }
        CityEntity entity = (CityEntity) data.get(position);
        // 类型 5 的条目含多个城市, 7 和 9 为单个城市
        switch (entity.getItemType()) {
            case 7:
            case 9:
                LogUtils.log("CitySelectActivity", "content--->" + entity.getCity().getName());
                finishWithCity(entity.getCity());
                break;
            case 5:
                ArrayList<CitiesInfo.ItemBean.SupportCitiesBean> list = entity.getCities();
                // A row with no city list, or an index past its last city, does nothing. Item
                // types other than 5, 7 and 9 match no case and are ignored.
                if (list == null || index >= list.size()) {
                    return;
                }
                CitiesInfo.ItemBean.SupportCitiesBean city = list.get(index);
                finishWithCity(city);
                LogUtils.log("CitySelectActivity", "content--->" + city.getName());
                break;

        }
    }

    /**
     * 滚动字母索引title到头部
     *
     * @param indexTitle 需要滚动到头部的字母索引
     */
    @Override
    public void scrollToCity(String indexTitle) {
        // The presenter maps the letter to an adapter position, and offset 0 puts that row at the
        // top of the list.
        int index = ((CitySelectPresenter) mPresenter).getIndexPosition(indexTitle);
        ((LinearLayoutManager) rvCity.getLayoutManager()).scrollToPositionWithOffset(index, 0);
    }

    @OnClick({R2.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setCityIndexes(ArrayList<String> indexes) {
        cityIndex.setIndex(indexes);
    }

    @Override
    public void notifyCityListChanged(ArrayList<CityEntity> cities) {
        // Redraws without replacing data, so it shows only changes made to the list the adapter
        // already holds.
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void replaceCityList(ArrayList<CityEntity> list) {
        cityAdapter.setNewData(list);
    }

    private void finishWithCity(CitiesInfo.ItemBean.SupportCitiesBean city) {
        saveCurrentCity(city);
        Intent intent = new Intent();
        // The caller reads the selected city's code from the "intent_forresult_info" extra.
        intent.putExtra("intent_forresult_info", city.getCode());
        setResult(Activity.RESULT_OK, intent);
        // The flag is set before the delayed finish, so handleItemClick drops any taps during the
        // wait.
        isSelecting = true;
        //延迟300毫秒关闭界面
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        finishAfterDelay((Long) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    public void finishAfterDelay(Long aLong) {
                        finish();
                    }
                });
    }

    private void saveCurrentCity(CitiesInfo.ItemBean.SupportCitiesBean city) {
        // Without the presenter's city info nothing is stored, but finishWithCity still sets the
        // result and closes the screen.
        CitiesInfo.ItemBean cityInfo = ((CitySelectPresenter) mPresenter).getCitiesInfo();
        if (cityInfo == null) {
            return;
        }
        String currentCityName;
        // A missing current city becomes "", so the equals check below is false for every
        // non-empty name.
        if (cityInfo.getCurrentCity() != null) {
            currentCityName = cityInfo.getCurrentCity().getName();
        } else {
            currentCityName = "";
        }

        if (city != null) {
            // The chained setters record the name, custom-bus flag, code and coordinates. Real
            // location stays on only when the picked name equals the current city's name in the
            // info.
            CityManager.getInstance()
                    .setCurrentCity(city.getName(), city.isCustombus())
                    .setCityCode(city.getCode())
                    .setCloudCenterLat(city.getLatitude())
                    .setCloudCenterLng(city.getLongitude())
                    .setUseRealLocation(currentCityName.equals(city.getName()));

            ((CitySelectPresenter) mPresenter).onCityChanged();

            // The skin lookup receives the name, the code and the lowercase toneless pinyin of the
            // name.
            CitySkinController.updateSkin(city.getName(), city.getCode(), PinyinUtils.toPinyin(city.getName()));
        }
    }

    @Override
    public void onSearchTextChanged(String content) {
        // An empty query restores the presenter's full list and shows the index bar. A non-empty
        // query hides the bar and leaves filtering to searchCity.
        if (TextUtils.isEmpty(content)) {
            cityIndex.setVisibility(View.VISIBLE);
            cityAdapter.setNewData(((CitySelectPresenter) mPresenter).getCityList());
        } else {
            cityIndex.setVisibility(View.GONE);
            ((CitySelectPresenter) mPresenter).searchCity(content);
        }
    }

    @Override
    public void applySkin() {
        // Reapplies the status bar colour when the skin changes, passing navigationTransparent().
        statusBarColor(navigationTransparent());
    }
}
