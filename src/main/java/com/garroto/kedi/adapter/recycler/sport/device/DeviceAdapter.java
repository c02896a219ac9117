/*
 * Binds Bluetooth devices found by a scan into list rows that show the device name and a connect
 * label. The row whose position equals the shared selectedPosition shows connectState. While
 * connecting it shows a spinner. Once connected it shows a green, selected "connected" label. When
 * disconnected it shows a white "connect" label. Every other row shows the plain white "connect"
 * label. Callers record a change through updateConnectState and then refresh the adapter, because
 * convert reads the static fields only when rows are rebound.
 */
package com.garroto.kedi.adapter.recycler.sport.device;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.manager.Application;

import org.jetbrains.annotations.NotNull;

public class DeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> implements LoadMoreModule {

    /**
     * Static, so every DeviceAdapter instance shares this selection and it outlives any one
     * adapter; -1 matches no row.
     */
    public static int selectedPosition = -1;
    public static int previousPosition = -1;
    /**
     * Starts as STATE_DISCONNECTED (3). A value other than the three constants leaves the selected
     * row's views as they were last bound.
     */
    public static int connectState = 3;
    //连接成功
    public static final int STATE_CONNECTED = 1;
    //连接中
    public static final int STATE_CONNECTING = 2;
    //未连接
    public static final int STATE_DISCONNECTED = 3;

    public DeviceAdapter() {
        super(R.layout.layout_device_list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BluetoothDevice item) {
        if (item == null) {
            return;
        }

        // Reading the Bluetooth name can throw, for example a SecurityException when the connect
        // permission is missing. The catch lets binding go on, and the name view keeps whatever
        // text it last held.
        try {
            helper.setText(R.id.machine_list_name, item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        AppCompatTextView connectTextView = helper.getView(R.id.machine_list_connect);
        helper.setImageResource(R.id.device_list_img,R.drawable.hrc_search_iocn);

        // The branches set visibility, text and colour explicitly because a recycled row view
        // keeps the look of the row it showed before.
        if (helper.getPosition() == selectedPosition) {
            switch (connectState) {
                case STATE_CONNECTED:
                    helper.getView(R.id.loading).setVisibility(View.GONE);
                    helper.getView(R.id.machine_list_connect).setVisibility(View.VISIBLE);
                    helper.setTextColor(R.id.machine_list_connect, Application.getInstance().getColor(R.color.common_green));
                    helper.setText(R.id.machine_list_connect, getContext().getString(R.string.connected_txt));
                    connectTextView.setSelected(true);
                    break;
                case STATE_CONNECTING:
                    helper.getView(R.id.machine_list_connect).setVisibility(View.GONE);
                    helper.getView(R.id.loading).setVisibility(View.VISIBLE);
                    break;
                case STATE_DISCONNECTED:
                    helper.getView(R.id.loading).setVisibility(View.GONE);
                    helper.getView(R.id.machine_list_connect).setVisibility(View.VISIBLE);
                    helper.setText(R.id.machine_list_connect, getContext().getString(R.string.connect_txt));
                    connectTextView.setSelected(false);
                    helper.setTextColor(R.id.machine_list_connect, Application.getInstance().getColor(R.color.white));
                    break;
                default:
                    break;
            }
        } else {
            helper.getView(R.id.loading).setVisibility(View.GONE);
            helper.getView(R.id.machine_list_connect).setVisibility(View.VISIBLE);
            helper.setText(R.id.machine_list_connect, getContext().getString(R.string.connect_txt));
            helper.setTextColor(R.id.machine_list_connect, Application.getInstance().getColor(R.color.white));
            connectTextView.setSelected(false);
        }
    }

    /**
     * Only stores the values. For example, updateConnectState(2, STATE_CONNECTING) shows the
     * spinner on row 2 at the next rebind, and the row selected before it falls back to "connect".
     */
    public void updateConnectState(int position, int state) {
        selectedPosition = position;
        connectState = state;
    }
}
