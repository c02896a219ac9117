/*
 * Lists recent workout summaries on the home screen. Each row shows the distance in the display
 * unit, the finish time and an icon.
 */
package com.garroto.kedi.adapter.recycler;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.network.bean.output.home.HomeData;
import com.garroto.kedi.utils.DistanceUtils;
import com.garroto.kedi.utils.device.DeviceInfoHelper;

public class HomeBottomAdapter extends BaseQuickAdapter<HomeData.HomeSportData, BaseViewHolder> {

    public HomeBottomAdapter() {
        super(R.layout.layout_item_home_sport_data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeData.HomeSportData item) {
        double odometer = item.getOdometer();
        // An odometer of exactly 0 shows "--". Any other value goes through
        // DistanceUtils.toDisplayDistance and is shown with two decimals.
        helper.setText(R.id.home_bottom_distance, odometer == 0 ? "--":String.format("%.2f", DistanceUtils.toDisplayDistance(item.getOdometer())));
        // A null finish time also shows "--".
        helper.setText(R.id.home_bottom_date, item.getFinishTime() != null ? item.getFinishTime() : "--");
        ImageView homeBottomImg = (ImageView) helper.getView(R.id.home_bottom_img);
        // Math.random() * 6 + 1, cast to int, gives an index from 1 to 6. The icon is therefore
        // picked at random on each bind and can change whenever a row is rebound.
        homeBottomImg.setImageResource(DeviceInfoHelper.getHomeBottomIcon((int) (Math.random() * 6 + 1)));
    }
}
