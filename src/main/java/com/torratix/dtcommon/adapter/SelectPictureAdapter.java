/*
 * Binds a picture picker list with two row types: chosen photos, shown as thumbnails with a delete
 * control, and an add tile shown only in the first three positions. The library calls convert for
 * each row, which casts and passes to bindPictureItem.
 */
package com.torratix.dtcommon.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torratix.dtcommon.R;
import com.torratix.dtcommon.bean.SelectPictureMultipleItem;
import com.torratix.dtcommon.utils.ImageUtils;
import com.torratix.dtcommon.vholder.BaseHolder;
import com.torratix.ui.DensityUtils;

import java.util.List;

public class SelectPictureAdapter extends BaseMultiItemQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPictureItem((BaseHolder) helper, (SelectPictureMultipleItem) item);
    }

    public SelectPictureAdapter(List<SelectPictureMultipleItem> data) {
        super(data);
        addItemType(2, R.layout.item_select_picture);
        addItemType(1, R.layout.item_photo);
    }

    protected void bindPictureItem(BaseHolder holder, SelectPictureMultipleItem item) {
        switch (item.getItemType()) {
            case 1://已经选中的图片
                ImageView imageView = holder.getView(R.id.photo);
                // 64 dp converted to pixels for a square thumbnail; at density 2.0 that is 128 by
                // 128.
                int size = DensityUtils.dp2px(mContext, 64.0F);
                ImageUtils.loadImage(mContext, imageView, item.getPath(), size, size);
                holder.addOnClickListener(R.id.del);
                break;
            case 2://需要添加的图片
                // The tile shows at positions 0 to 2; with three photos ahead of it the tile sits
                // at 3 and is hidden.
                holder.setVisible(R.id.iv_add, holder.getAdapterPosition() < 3);

                holder.addOnClickListener(R.id.iv_add);
                break;
        }
    }
}
