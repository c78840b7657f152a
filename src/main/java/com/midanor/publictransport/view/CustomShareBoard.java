/*
 * Shows a share panel that lists share targets in a horizontal RecyclerView and turns a tapped
 * target into a social share, a scan request or a copied link. setShareData must run before any
 * item is tapped, because it supplies the list, the Activity and the callback that the click
 * handler and the share call use. The panel does not close itself: taps on the background, the
 * cancel button and every item post a ShareDismissEvent on the EventBus. Share text and link start
 * from built-in defaults, a stored 'share' config overrides them, and an H5ShareBean given to the
 * constructor overrides both.
 */
package com.midanor.publictransport.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.ShareBoardAdapter;
import com.midanor.publictransport.bean.ShareBean;
import com.midanor.publictransport.event.ShareDismissEvent;
import com.midanor.publictransport.event.ScanRequestEvent;
import com.midanor.publictransport.dthybridengine.bean.H5ShareBean;
import com.midanor.publictransport.greendao.entity.AppGlobalConfigEntity;
import com.midanor.publictransport.support.AppConfigManager;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.socialshare.ShareEnum;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CustomShareBoard extends LinearLayout implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener{
    private RecyclerView recyclerView;
    private View rootView;
    private ArrayList<ShareEnum> shareItems;
    private Button cancelButton;
    /**
     * Set by setShareData and handed to ShareAction when a share is started.
     */
    private Activity activity;
    private UMShareListener shareListener;
    /**
     * Optional content from an H5 page; when set, its title, text, link and image replace every
     * other share value.
     */
    private H5ShareBean shareBean;

    public CustomShareBoard(Context context) {
        super(context);
        initViews();
    }

    /**
     * Calls the single-argument constructor first, so the layout is already built before the H5
     * content is stored.
     */
    public CustomShareBoard(Context context, H5ShareBean shareBean) {
        this(context);
        this.shareBean = shareBean;
    }

    public CustomShareBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomShareBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the parent, so the children are attached directly to the
        // board.
        rootView = View.inflate(AppUtils.getContext(), R.layout.layout_custom_share_board, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recy_share);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AppUtils.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        // The background container and the cancel button both go to onClick, where each one only
        // posts a dismiss event.
        relativeLayout.setOnClickListener(this);
    }

    /**
     * Stores the list used to turn click positions into targets, plus the Activity and listener
     * used when sharing, then installs a new adapter over the same list; calling it again replaces
     * the earlier adapter.
     */
    public void setShareData(Activity activity, ArrayList<ShareEnum> items, UMShareListener shareListener, boolean isShowCopy) {
        shareItems = items;
        this.activity = activity;
        this.shareListener = shareListener;
        ShareBoardAdapter mAdapter = new ShareBoardAdapter(items);
        mAdapter.setShowCopy(isShowCopy);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_root:
                EventBus.getDefault().post(new ShareDismissEvent());
                break;
            case R.id.btn_cancel:
                EventBus.getDefault().post(new ShareDismissEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The dismiss event is posted before the position is resolved, so the panel is asked to
        // close even when the position is past the list or the item is null.
        EventBus.getDefault().post(new ShareDismissEvent());
        if (shareItems != null && position < shareItems.size()) {
            ShareEnum shareEnum = shareItems.get(position);
            if (shareEnum == null) {
                return;
            }
            // Each social target records an analytics event named after the platform before it
            // shares. SCAN posts a ScanRequestEvent with show set to true instead of sharing, and
            // COPY puts the link on the clipboard and shows a toast. Enum values not listed here
            // do nothing.
            switch (shareEnum) {
                case WEIXIN:
                    trackShare("WeChat");
                    shareToPlatform(SHARE_MEDIA.WEIXIN, shareListener);
                    break;
                case WEIXIN_CIRCLE:
                    trackShare("WeChat_TimeLine");
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                    break;
                case QQ:
                    trackShare("QQ");
                    shareToPlatform(SHARE_MEDIA.QQ, shareListener);
                    break;
                case SINA:
                    trackShare("Weibo");
                    shareToPlatform(SHARE_MEDIA.SINA, shareListener);
                    break;
                case SCAN:
                    ScanRequestEvent event = new ScanRequestEvent();
                    event.setShow(true);
                    EventBus.getDefault().post(event);
                    break;
                case COPY:
                    copyShareLink();
                    AppUtils.showToast("复制成功");
                    break;
            }
        }
    }

    private void trackShare(String platform){
        AppUtils.trackEvent(platform, "Share");
    }

    /**
     * Builds a web share in three layers: built-in defaults chosen by AppUtils.isHzBus(), then
     * fields from the stored 'share' config when its subtype is 'um_share', then the H5 content if
     * it is present. In the config layer only non-empty fields replace a default.
     */
    private void shareToPlatform(SHARE_MEDIA media, UMShareListener listener) {
        String defaultLink;
        if (AppUtils.isHzBus()) {
            defaultLink = "https://m.transit.example/download/city/index.html";
        }else {
            defaultLink = "https://m.transit.example/download/general/index.html";
        }

        String title = "亲，我发现了一个乘公交神器！";
        String content = "便捷手机支付，精准实时公交，再不下载，你就out了！";
        String targetUrl = defaultLink;
        String imageUrl = "https://assets.transit.example/app_share/300%2A300.png";
        AppGlobalConfigEntity configEntity = new AppConfigManager().getConfigEntity("share");
        if (configEntity != null && "um_share".equals(configEntity.getSubType())) {
            String config = configEntity.getConfig();
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                // This local hides the H5 field only inside this block; the later null check reads
                // the field.
                ShareBean shareBean = gson.fromJson(config, ShareBean.class);
                if (shareBean != null) {
                    if (!TextUtils.isEmpty(shareBean.getTitle())) {
                        title = shareBean.getTitle();
                    }
                    if (!TextUtils.isEmpty(shareBean.getContent())) {
                        content = shareBean.getContent();
                    }
                    // An empty redirect URL sets the link to the same default chosen above, so the
                    // result is the default either way.
                    if (!TextUtils.isEmpty(shareBean.getRedirect_url())) {
                        targetUrl = shareBean.getRedirect_url();
                    }else {
                        if (AppUtils.isHzBus()) {
                            targetUrl = "https://m.transit.example/download/city/index.html";
                        }else {
                            targetUrl = "https://m.transit.example/download/general/index.html";
                        }
                    }
                    if (!TextUtils.isEmpty(shareBean.getIcon())) {
                        imageUrl = shareBean.getIcon();
                    }
                }
            }
        }

        // Content passed in from an H5 page replaces the configured values
        if (shareBean != null) {
            // A null H5 field becomes an empty string instead of keeping the earlier value; for
            // example, a bean with a title but no image shares with an empty image URL.
            title = shareBean.getTitleStr() != null ? shareBean.getTitleStr() : "";
            content = shareBean.getContentStr() != null ? shareBean.getContentStr() : "";
            targetUrl = shareBean.getShareUrlStr() != null ? shareBean.getShareUrlStr() : "";
            imageUrl = shareBean.getImageStr() != null ? shareBean.getImageStr() : "";
        }

        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(AppUtils.getContext(), imageUrl));
        // The outcome of the share is reported to the listener passed to setShareData.
        new ShareAction(activity).withMedia(web).setPlatform(media)
                .setCallback(listener)
                .share();
    }

    /**
     * Resolves only the link, in the same default, config and H5 order as shareToPlatform, and
     * puts it on the system clipboard as plain text.
     */
    public void copyShareLink() {
        String defaultLink;
        if (AppUtils.isHzBus()) {
            defaultLink = "https://m.transit.example/download/city/index.html";
        }else {
            defaultLink = "https://m.transit.example/download/general/index.html";
        }

        String targetUrl = defaultLink;
        AppGlobalConfigEntity configEntity = new AppConfigManager().getConfigEntity("share");
        if (configEntity != null && "um_share".equals(configEntity.getSubType())) {
            String config = configEntity.getConfig();
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(config, ShareBean.class);
                if (shareBean != null) {
                    if (!TextUtils.isEmpty(shareBean.getRedirect_url())) {
                        targetUrl = shareBean.getRedirect_url();
                    }else {
                        if (AppUtils.isHzBus()) {
                            targetUrl = "https://m.transit.example/download/city/index.html";
                        }else {
                            targetUrl = "https://m.transit.example/download/general/index.html";
                        }
                    }
                }
            }
        }

        if (shareBean != null) {
            // As when sharing, a null H5 link is copied as an empty string.
            targetUrl = shareBean.getShareUrlStr() != null ? shareBean.getShareUrlStr() : "";
        }
        ClipboardManager cmb = (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("transit", targetUrl));
    }

    /**
     * Animates the list's vertical offset back to 0 over one second, so it slides into place from
     * any offset set earlier; it sets no starting offset of its own.
     */
    public void slideIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "translationY", 0);
        animator.setDuration(1000);
        animator.start();
    }
}
