/*
 * Shows a fixed set of four equipment-type pictures. The constructor builds the whole data set
 * itself, pairing each type code with a thumbnail drawable, and passes it to setList, so callers
 * supply no data. convert only sets each row's image from the stored icon resource.
 */
package com.garroto.kedi.adapter.recycler.sport.device;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.device.DeviceTypeData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class DeviceTypeAdapter extends BaseQuickAdapter<DeviceTypeData, BaseViewHolder> {

    public DeviceTypeAdapter() {
        super(R.layout.layout_item_device_type);
        // Insertion order is display order: treadmill, elliptical, rower, then bike thumbnails.
        ArrayList<DeviceTypeData> typeData = new ArrayList<>();
        DeviceTypeData data0 = new DeviceTypeData();
        data0.setType(2);
        data0.setIconRes(R.drawable.treadmill_thumb);
        typeData.add(data0);
        DeviceTypeData data1 = new DeviceTypeData();
        data1.setType(3);
        data1.setIconRes(R.drawable.elliptical_thumb);
        typeData.add(data1);
        DeviceTypeData data2 = new DeviceTypeData();
        data2.setType(4);
        data2.setIconRes(R.drawable.rower_thumb);
        typeData.add(data2);
        DeviceTypeData data3 = new DeviceTypeData();
        data3.setType(5);
        data3.setIconRes(R.drawable.bike_thumb);
        typeData.add(data3);
        setList(typeData);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DeviceTypeData item) {
        AppCompatImageView itemDeviceType = helper.getView(R.id.item_device_type);
        itemDeviceType.setImageResource(item.getIconRes());
    }
}
