/*
 * Binds each share target to an icon and a name, and shows a reward label on targets while the
 * flag from setShowCopy is true. The flag is shared by all rows, so setting it rebinds the whole
 * list.
 */
package com.midanor.publictransport.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.vholder.CustomShareHolder;
import com.midanor.socialshare.ShareEnum;

import java.util.ArrayList;

/**
 * The share board's entries: icon and name, and on the platforms the carbon-coin reward when a
 * share still earns it.
 */
public class ShareBoardAdapter extends BaseQuickAdapter<ShareEnum, CustomShareHolder> {

    private boolean showReward;

    public ShareBoardAdapter(ArrayList<ShareEnum> data) {
        super(R.layout.item_share_board, data);
    }

    /**
     * Whether the platforms show the carbon-coin reward of sharing.
     */
    public void setShowCopy(boolean showReward) {
        this.showReward = showReward;
        // Every row is rebound so that its reward label follows the new flag.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(CustomShareHolder holder, ShareEnum item) {
        int icon;
        int name;
        // Any value not listed, COPY among them, gets the copy icon and name.
        switch (item) {
            case WEIXIN:
                icon = R.drawable.share_weixin;
                name = R.string.share_weixin;
                break;
            case WEIXIN_CIRCLE:
                icon = R.drawable.share_weixin_circle;
                name = R.string.share_weixin_circle;
                break;
            case QQ:
                icon = R.drawable.share_qq;
                name = R.string.share_qq;
                break;
            case SINA:
                icon = R.drawable.share_sina;
                name = R.string.share_sina;
                break;
            case SCAN:
                icon = R.drawable.share_scan;
                name = R.string.share_scan;
                break;
            default:
                icon = R.drawable.share_copy;
                name = R.string.share_copy;
                break;
        }
        holder.setImageResource(R.id.iv_share_icon, icon)
                .setText(R.id.tv_share_name, name)
                .setVisible(R.id.tv_share_reward, showReward && item != ShareEnum.SCAN && item != ShareEnum.COPY);
    }
}
