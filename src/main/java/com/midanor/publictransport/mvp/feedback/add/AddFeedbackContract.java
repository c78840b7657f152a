/*
 * The feedback form's view: a loading state and a callback once the server accepts the feedback.
 */
package com.midanor.publictransport.mvp.feedback.add;

import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Sending new feedback.
 */
public interface AddFeedbackContract {

    interface IView extends BaseView {

        void showLoading(boolean showHide);

        void onSubmitSuccess();
    }
}
