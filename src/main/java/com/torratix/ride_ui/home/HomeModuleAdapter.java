/*
 * Binds one home module tile per entry, with three view types that share one layout and differ
 * only in icon source and tap action. convert hands every entry to bindItem, which sets the title
 * and then picks a binder by view type. Type 0 loads a remote icon and opens the entry's URL in a
 * web page. Types 1 and 2 show a local icon resource and, after tracking the tap, post collect or
 * nearby navigation events. Click listeners are set on every bind, replacing the listener that an
 * earlier entry left on a recycled view.
 */
package com.torratix.ride_ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.torratix.dtcommon.manager.CommonManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.ImageUtils;
import com.torratix.dtcommon.vholder.BaseHolder;
import com.torratix.ride.ride_service.bean.HomeModule;
import com.torratix.ride.ride_service.bean.HomeModuleMultipleItem;
import com.torratix.ride_ui.R;

import java.util.List;

public class HomeModuleAdapter extends BaseMultiItemQuickAdapter<HomeModuleMultipleItem, BaseHolder> {

    public HomeModuleAdapter(List<HomeModuleMultipleItem> data) {
        super(data);
        // Each type must be registered here, or the base adapter has no layout for it.
        addItemType(1, R.layout.item_ride_home_module);
        addItemType(2, R.layout.item_ride_home_module);
        addItemType(0, R.layout.item_ride_home_module);
    }

    @Override
    protected void convert(BaseHolder helper, HomeModuleMultipleItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseHolder helper, HomeModuleMultipleItem item) {
        // Entries without a module bean get no binding at all.
        if (item.getHomeModule() == null) {
            return;
        }

        final HomeModule.ItemsBean module = item.getHomeModule();

        String moduleTitle = module.getTitle();
        // A null or empty title is shown as empty text.
        if (TextUtils.isEmpty(moduleTitle)) {
            moduleTitle = "";
        }
        helper.setText(R.id.module_text, moduleTitle);

        // Chooses by the holder's view type, which comes from the entry's item type as registered
        // in the constructor; any other type keeps only the title.
        switch (helper.getItemViewType()) {
            case 0:
                //模块链接
                bindLinkItem(helper, module);
                break;
            case 1:
                //我的收藏
                bindCollectItem(helper, module);
                break;
            case 2:
                //更多附近站点
                bindNearbyMoreItem(helper, module);
                break;
            default:
                break;
        }
    }

    private void bindCollectItem(BaseHolder helper, HomeModule.ItemsBean module) {
        helper.setImageResource(R.id.module_icon, module.getIconResource());
        helper.getView(R.id.module_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.trackEvent("HomePageCollect");
                // The shared manager is notified before the navigation event is posted.
                CommonManager.getInstance().onCollectClick();
                EventBusManager.goCollect();
            }
        });
    }

    private void bindNearbyMoreItem(BaseHolder helper, HomeModule.ItemsBean module) {
        helper.setImageResource(R.id.module_icon, module.getIconResource());
        helper.getView(R.id.module_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.trackEvent("HomePageNearByMore");
                CommonManager.getInstance().onNearbyMoreClick();
                EventBusManager.goNearby(false);
            }
        });
    }

    private void bindLinkItem(BaseHolder helper, final HomeModule.ItemsBean module) {
        // A missing icon URL is passed as an empty string, with feedback_default_bg given as the
        // fallback drawable.
        ImageUtils.loadImage(mContext, (ImageView) helper.getView(R.id.module_icon), !TextUtils.isEmpty(module.getIcon()) ? module.getIcon() : "", R.drawable.feedback_default_bg);
        helper.getView(R.id.module_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from the bound bean at tap time, and a tile with no URL does
                // nothing when tapped.
                if (!TextUtils.isEmpty(module.getUrl())) {
                    EventBusManager.goWeb(module.getUrl(), true);
                }
            }
        });
    }
}
