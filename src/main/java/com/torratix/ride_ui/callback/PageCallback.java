package com.torratix.ride_ui.callback;

/**
 * 联动回调接口
 */

public interface PageCallback {
    /**
     * 设置当前的页码
     * @param position
     */
    void setCurrentPage(int position);

    /**
     * 页面发生改变时
     */
    void onPageScrolled(int position);

    /**
     * 页码发生改变时
     */
    void onPageChanged(int position);

    /**
     * 刷新逻辑
     */
    void onRefresh();

    /**
     * 加载更多操作
     */
    void onLoadMore();

    /**
     * 数据异常处理
     */
    void onRetry();
}
