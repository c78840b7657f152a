/*
 * Shows one feedback record. initView fills the header, type, creation time, text and, when there
 * is one, the reply card from feedbackItem, then asks the presenter to mark an unread item as
 * read. Thumbnails are built later in onGlobalLayout, which reads the imageUrls list that initView
 * stored and unregisters itself after one pass. Tapping a thumbnail opens a preview of every
 * image, starting at the tapped index.
 */
package com.midanor.publictransport.activity;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.bean.PreviewBean;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.feature.SuggestDetailContract;
import com.midanor.publictransport.mvp.feature.SuggestDetailPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.ImageLoader2;
import com.midanor.publictransport.utils.RoundedCornerTransformation;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/feedbackdetail")
public class SuggestDetailActivity extends BaseMvpActivity implements ViewTreeObserver.OnGlobalLayoutListener, SuggestDetailContract.SuggestDetailView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.ll_imgs)
    LinearLayout mLlImgs;
    @BindView(R.id.tv_response_time)
    TextView mTvResponseTime;
    @BindView(R.id.tv_response_date)
    TextView mTvResponseDate;
    @BindView(R.id.tv_responseContent)
    TextView mTvResponseContent;
    @BindView(R.id.cv_callback)
    CardView mCvCallback;
    /**
     * Filled from the "feedbackinfo" Intent extra before initView; when it is null the screen
     * keeps its layout defaults.
     */
    @Autowired(name = "feedbackinfo")
    FeedbackInfo.ItemsBean feedbackItem;

    /**
     * Image links of the current record, kept so that onGlobalLayout and each thumbnail's click
     * handler can read them after initView returns.
     */
    private List<String> imageUrls;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected SuggestDetailPresenter createPresenter() {
        return new SuggestDetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_suggest_detail;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        if (feedbackItem != null) {
            mTvHeaderTitle.setText(getResources().getString(R.string.suggest_detail));
            int type = feedbackItem.getType();
            mTvType.setText("类型：" + AppUtils.getTypeName(type));
            String date = AppUtils.formatDateTime(feedbackItem.getCreateTime());
            mTvDate.setText("创建时间：" + date);
            mTvDes.setText(feedbackItem.getContent());

            String response = feedbackItem.getResponse();
            // An empty or null reply hides the whole reply card; otherwise both the date label and
            // the time label come from updateTime.
            if (TextUtils.isEmpty(response)) {
                mCvCallback.setVisibility(View.GONE);
            } else {
                mCvCallback.setVisibility(View.VISIBLE);
                mTvResponseContent.setText(response);

                String responseDate = AppUtils.formatDate(feedbackItem.getUpdateTime());
                mTvResponseDate.setText(responseDate);
                String responseTime = AppUtils.formatTime(feedbackItem.getUpdateTime());
                mTvResponseTime.setText(responseTime);
            }
            imageUrls = feedbackItem.getImage();
            // Hides the image row when there are no links; the layout listener is still added, and
            // onGlobalLayout then only removes itself.
            mLlImgs.setVisibility((imageUrls == null || imageUrls.isEmpty()) ? View.GONE : View.VISIBLE);
            mLlImgs.getViewTreeObserver().addOnGlobalLayoutListener(this);

            markAsRead(feedbackItem);
        }
    }

    /**
     * Only status 1 sends a request, which asks for status 2 for this id; any other status makes
     * no call.
     */
    private void markAsRead(FeedbackInfo.ItemsBean feedbackItem) {
        if (1 == feedbackItem.getStatus()) {
            ((SuggestDetailPresenter) mPresenter).markAsRead(feedbackItem.getId(), 2);
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (imageUrls != null && imageUrls.size() > 0) {
            // Splits the width left after the 28dp and 16dp insets into three equal tiles: if
            // those insets come to 84 and 48 px on a 1080 px screen, each tile is (1080 - 84 - 48)
            // / 3 = 316 px wide.
            int screenWidth = AppUtils.getScreenWidth();
            //分隔距离
            int divderWidth = AppUtils.dpToPx(8f);
            //图片高度
            int mPicHeight = AppUtils.dpToPx(73.3f);
            //LinearLayout 里面有3个imageview
            int subLLWidth = AppUtils.dpToPx(28f);
            int linearlayout_padding = AppUtils.dpToPx(16f);
            //计算imageview的宽度
            int imgeview_w = (int) ((screenWidth - subLLWidth - linearlayout_padding) * 1f / 3);
            for (int i = 0; i < imageUrls.size(); i++) {
                // Only the first three links get a thumbnail; later links get no tile here but
                // still reach the preview through the full list.
                if (i <= 2) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgeview_w, mPicHeight);
                    // Tiles 0 and 1 get an 8dp right gap, and tile 2 sits flush with the edge.
                    if (i < 2) {
                        layoutParams.rightMargin = divderWidth;
                    } else {
                        layoutParams.rightMargin = 0;
                    }
                    String s = imageUrls.get(i);
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(layoutParams);
                    ImageLoader2.load(this, imageView, s, imgeview_w, mPicHeight, R.drawable.feedback_default_bg, new RoundedCornerTransformation(AppUtils.getContext(), 5));
                    mLlImgs.addView(imageView);
                    // The tag carries the tile's position so the shared click handler knows which
                    // image to open first.
                    imageView.setTag(i);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = (Integer) view.getTag();
                            PreviewBean pb = new PreviewBean();
                            ArrayList<String> tmpUrl = (ArrayList<String>) imageUrls;
                            pb.setImages(tmpUrl);
                            PageNavigator.showPreview(pb, index);
                        }
                    });
                }
            }
        }
        // Removing the listener after the first layout pass keeps thumbnails from being added
        // again on every later layout.
        mLlImgs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
