package com.midanor.publictransport.mvp.base;

/**
 * Marker for the view side of a presenter.
 */
public interface BaseView {
}
