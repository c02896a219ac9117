/*
 * Renders rows for the user's heart rate device. Each row's name comes from the DeviceDataInfo
 * singleton. Its battery icon, connect icon, state text and colours come from the application's
 * heart rate manager, not from the bound DeviceData item, so every row shows the same current
 * values.
 */
package com.garroto.kedi.adapter.recycler.sport.device;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.DeviceDataInfo;
import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.utils.device.DeviceInfoHelper;

import org.jetbrains.annotations.NotNull;

public class MyDeviceAdapter extends BaseQuickAdapter<DeviceData, BaseViewHolder> implements LoadMoreModule {

    /**
     * Static, so all instances share it; -1 means no row is selected.
     */
    public static int selectedPosition = -1;
    public static int previousPosition = -1;

    public MyDeviceAdapter() {
        super(R.layout.layout_item_my_device);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DeviceData item) {

        helper.setImageResource(R.id.device_item_icon, R.drawable.hrc_search_iocn);
        AppCompatImageView connectImageView = helper.getView(R.id.device_item_connected);

        // A null or empty custom name is replaced with the Bluetooth name through
        // updateCustomName, so the shown name is blank only when the Bluetooth name is too. This
        // write repeats on each bind that finds the custom name empty.
        if (DeviceDataInfo.getInstance().getCustomName() == null || DeviceDataInfo.getInstance().getCustomName().equals("")) {
            DeviceDataInfo.getInstance().updateCustomName(DeviceDataInfo.getInstance().getBluetoothName());
        }
        helper.setText(R.id.device_item_name, DeviceDataInfo.getInstance().getCustomName());

        // When connected, DeviceInfoHelper picks the battery icon from the reported battery level,
        // the connect icon is selected, the state text is green and the name is white. Otherwise
        // the battery icon is hidden and both texts turn grey.
        if (Application.getInstance().getHeartRateManager().isConnected()) {
            helper.setVisible(R.id.device_item_battery, true);
            helper.setImageResource(R.id.device_item_battery, DeviceInfoHelper.getBatteryIcon(Application.getInstance().getHeartRateManager().getHeartRateInfo().getBatteryLevel()));
            connectImageView.setSelected(true);
            helper.setText(R.id.device_item_state, getContext().getString(R.string.connected_txt));
            helper.setTextColor(R.id.device_item_state, Application.getInstance().getColor(R.color.green_hrc));
            helper.setTextColor(R.id.device_item_name, Application.getInstance().getColor(R.color.white));

        } else {
            helper.setVisible(R.id.device_item_battery, false);
            connectImageView.setSelected(false);
            helper.setText(R.id.device_item_state, getContext().getString(R.string.not_connect_txt));
            helper.setTextColor(R.id.device_item_state, Application.getInstance().getColor(R.color.login_grey_color));
            helper.setTextColor(R.id.device_item_name, Application.getInstance().getColor(R.color.login_grey_color));
        }
    }

    /**
     * Storing a new selection also resets previousPosition to -1; nothing is redrawn until the
     * adapter is notified.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        previousPosition = -1;
    }
}
