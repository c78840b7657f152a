/*
 * Keeps an IndicatorView in step with a ViewPager. The constructor immediately sets the
 * indicator's page count and starting index. After that, each page selection moves the indicator's
 * index to the selected position.
 */
package com.torratix.dtcommon.impl;

import android.support.v4.view.ViewPager;

import com.torratix.ui.indicator.IndicatorView;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    private IndicatorView indicator = null;

    public IndicatorPageListener(IndicatorView indicator,int count,int index) {
        this.indicator = indicator;
        bindIndicator(indicator,count,index);

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //当前页面跳转到下一个页面的动作
    @Override
    public void onPageSelected(int position) {
        // Only onPageSelected guards against a null indicator; the constructor writes to it right
        // away.
        if (indicator == null) {
            return;
        }
        indicator.setIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The count is set before the index, so the index is applied against the new count.
     */
    private void bindIndicator(IndicatorView indicator,int count,int curIndex) {
        indicator.setCount(count);
        indicator.setIndex(curIndex);

    }
}
