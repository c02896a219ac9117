/*
 * Shows the connected heart-rate device's name, firmware version and battery, lets the user
 * rename, connect or disconnect it, and flashes new firmware over a vendor GATT channel.
 * Connection, battery, firmware and write callbacks arrive through the controller listener
 * registered in onInitData, and each UI change is posted to the UI thread. The view model supplies
 * the device list, OTA metadata and rename results through LiveData observed in initView. An
 * update runs as tap, storage permission, progress dialog, download, then startOtaUpdate on a new
 * thread, which waits on ackState and writeAcked that the GATT callbacks set. The worker reports
 * its outcome through the handler that initBluetooth creates, so initViews must run before any
 * update.
 */
package com.garroto.kedi.ui.fragment.profile.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.DeviceDataInfo;
import com.garroto.kedi.entity.device.DeviceHeartRateInfo;
import com.garroto.kedi.entity.network.bean.output.common.DeviceAllData;
import com.garroto.kedi.entity.network.bean.output.common.DeviceOtaData;
import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.manager.bluetooth.GattCallback;
import com.garroto.kedi.ui.fragment.device.DeviceConnectFragment;
import com.garroto.kedi.ui.widget.dialog.InputDialog;
import com.garroto.kedi.ui.widget.dialog.OTAUpdateDialog;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.device.DeviceInfoHelper;
import com.garroto.kedi.utils.device.ota.FileDownload;
import com.garroto.kedi.utils.device.ota.OtaUtils;
import com.garroto.kedi.utils.device.ota.WriterOperation;
import com.garroto.kedi.viewmodel.DeviceViewModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceInfoFragment extends ViewModelFragment<DeviceViewModel, BaseFragment.FragmentContext> implements GattCallback.GattEventCallback, GattCallback.GattDataCallback {
  public static final String TAG = "DeviceInfoFragment";
  @BindView(R.id.back_title_img)
  AppCompatImageView back_title_img;
  @BindView(R.id.back_title_txt)
  AppCompatTextView back_title_txt;
  @BindView(R.id.device_connect_state_root)
  ConstraintLayout device_connect_state_root;
  @BindView(R.id.device_info_img)
  AppCompatImageView device_info_img;
  @BindView(R.id.device_info_name)
  AppCompatTextView device_info_name;
  @BindView(R.id.device_info_state)
  AppCompatTextView device_info_state;
  @BindView(R.id.device_info_version)
  AppCompatTextView device_info_version;
  @BindView(R.id.device_info_battery)
  AppCompatTextView device_info_battery;
  @BindView(R.id.device_info_battery_img)
  AppCompatImageView device_info_battery_img;
  @BindView(R.id.device_info_disconnect)
  AppCompatTextView device_info_disconnect;
  @BindView(R.id.device_un_connect_state_root)
  ConstraintLayout device_un_connect_state_root;
  @BindView(R.id.device_info_edit)
  AppCompatImageView device_info_edit;
  @BindView(R.id.device_version_root)
  LinearLayout device_version_root;
  @BindView(R.id.device_update_version)
  AppCompatTextView device_update_version;
  /**
   * Vendor write characteristic from the controller; initBluetooth sets it, and onDescriptorWrite
   * adopts one only while this is still null.
   */
  private BluetoothGattCharacteristic gattCharacteristic = null;
  private BluetoothGattDescriptor gattDescriptor = null;
  /**
   * Snapshot of the controller's heart-rate info, refreshed whenever the connected layout is
   * drawn.
   */
  private DeviceHeartRateInfo deviceInfo;
  private InputDialog inputDialog;
  /**
   * Last whole percentage sent to the progress dialog; the write loop recomputes it after each
   * block.
   */
  private int writePercent;
  private int lastPercent;
  private DeviceData selectedDevice;
  private WriterOperation writerOperation;
  /**
   * Created in initBluetooth, so it runs messages on that thread's looper; the OTA worker thread
   * posts outcomes here.
   */
  private Handler handler;
  public static final int MSG_UPGRADE_SUCCESS = 0x1;

  public int getAckState() {
    return ackState;
  }

  /**
   * Set to 1 by onBytes whenever the device sends a reply, and cleared to 0 by the OTA worker
   * before each request, so it works as a one-shot "reply arrived" flag between the GATT callback
   * thread and the worker.
   */
  private volatile int ackState;


  public void setAckState(int ackState) {
    this.ackState = ackState;
  }

  public static final int MSG_UPGRADE_FAIL = 0x2;
  public static final int MSG_UPGRADING = 0x3;
  public static final int MSG_SHOW_OTA_DIALOG = 0x4;
  public static final int MSG_RESERVED = 0x5;
  private DeviceOtaData otaData;
  /**
   * Name sent with the last rename request, shown once the view model reports success.
   */
  private String pendingName;
  private boolean gattConnected;
  /**
   * True only when initBluetooth found the vendor write characteristic; the update button refuses
   * to start without it.
   */
  private boolean gattReady;
  private OTAUpdateDialog otaDialog;
  private boolean storagePermissionGranted;
  private boolean otaStarted;
  private String otaFilePath;
  private int waitCounter;

  /**
   * Starts the update path: only the grant callback opens the OTA dialog, and a denial does
   * nothing.
   */
  private void requestStoragePermission() {
    if (getActivity() == null) {
      return;
    }
    storagePermissionGranted = true;
    getPermissionRequester()
        .requestPermissions(
            getActivity(),
            new String[] {
              Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            },
            new ArrayList<PermissionCallback>() {
              {
                add(
                    new PermissionCallback() {
                      @Override
                      public void onGranted() {
                        storagePermissionGranted = true;
                        showOtaDialog();
                      }

                      @Override
                      public void onDenied() {}
                    });
              }
            },
            true);
  }

  /**
   * Listens for adapter state changes while the view exists; registered in initViews and
   * unregistered in onBeforeDestroyView.
   */
  BroadcastReceiver bluetoothStateReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          switch (intent.getAction()) {
            case BluetoothAdapter.ACTION_STATE_CHANGED: // 关闭蓝牙链接

              switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                case BluetoothAdapter.STATE_OFF: // 蓝牙关闭了
                  // The disconnected UI is forced only when the device's manufacturer string
                  // equals this literal; on other devices the controller's own callback is relied
                  // on.
                  if (Build.MANUFACTURER.equals("samsung")) {
                    onDisconnected();
                  }
                  break;
                case BluetoothAdapter.STATE_TURNING_OFF: // 蓝牙正在关闭中
                  break;
                case BluetoothAdapter.STATE_ON: // 蓝牙开启了
                  break;
                case BluetoothAdapter.STATE_TURNING_ON: // 蓝牙正在开启中
                  break;
              }

              break;
          }
        }
      };

  /**
   * Set by onWriteResult when a write completes with status 0; the erase and write loops spin
   * until it is true, then reset it.
   */
  private volatile boolean writeAcked = false;
  /**
   * Used as the start address for the first chip kind when the device reports an erase address
   * equal to invalidAddress.
   */
  private int defaultAddress = 0x14000;
  private int invalidAddress = 0x0;
  /**
   * Latest raw reply from the device, stored by onBytes; the chip flags and the erase address are
   * read from it.
   */
  private volatile byte[] otaHeader = null;
  public volatile boolean mtuChanged = false;
  /**
   * Starts at 235 and is replaced by onMtuChanged; the block size in startOtaUpdate is derived
   * from it.
   */
  public volatile int mtuSize = 235;
  private FileInputStream fileInputStream = null;
  private long fileLength;
  private InputStream bufferedFileInput;
  private String fileName = "";
  private String downloadedPath = "";

  public static DeviceInfoFragment newInstance() {
    return new DeviceInfoFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_device_info;
  }

  /**
   * Takes the first device as the rename target, then asks for OTA info keyed by the first entry
   * of DeviceAllData, a different list from the one passed in.
   */
  private void onDevicesChanged(List<DeviceData> deviceData) {
    if (deviceData != null && deviceData.size() > 0) {
      selectedDevice = deviceData.get(0);
      viewModel.loadOtaInfo(DeviceAllData.getEquipInfos().get(0).getId());
    }
  }

  private void onNameUpdated(Boolean successful) {
    // The view model's flag is unboxed here, so a null value would throw.
    if (successful) {
      device_info_name.setText(pendingName);
    }
  }

  /**
   * Shows the update button when the server's firmware version differs in any way from the one the
   * device reported; an empty list leaves the current state as is.
   */
  private void onOtaDataLoaded(List<DeviceOtaData> data) {
    if (data != null && data.size() > 0) {
      otaData = data.get(0);
      if (!otaData.getFirmwareVersion().equals(getHeartRateController().getHeartRateInfo().getFirmwareVersion())) {
        device_update_version.setVisibility(View.VISIBLE);
      } else {
        device_update_version.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Registered on the same LiveData as onNameUpdated, so every emission of the connected state
   * runs both handlers; on success the custom name is saved from the label.
   */
  private void onRenameResult(Boolean success) {
    inputDialog.dismiss();
    if (success) {
      getMessageDisplay().showMessage(getString(R.string.success));
      DeviceDataInfo.getInstance().updateCustomName(device_info_name.getText().toString());
    }
  }

  @Override
  protected boolean isStatusBarDark() {
    super.isStatusBarDark();
    return true;
  }

  @Override
  protected void onInitData() {
    super.onInitData();
    // Paired with removeConnectListener in onBeforeDestroyView so callbacks stop before the views
    // are gone.
    getHeartRateController().addConnectListener(this);
  }

  @Override
  protected void onBeforeDestroyView() {
    super.onBeforeDestroyView();
    getHeartRateController().removeConnectListener(this);
    getActivity().unregisterReceiver(bluetoothStateReceiver);
  }

  @Override
  protected void initData() {

    // The reply comes back later through onFirmwareVersion, which also re-checks whether an update
    // is offered.
    getHeartRateController().readFirmwareVersion();

    if (viewModel == null) {
      return;
    }
    viewModel.refreshDevices();
  }

  @Override
  @Nullable
  protected DeviceViewModel createViewModel() {
    return new ViewModelProvider(this).get(DeviceViewModel.class);
  }

  @Override
  protected void initView() {

    if (viewModel == null) {
      return;
    }
    viewModel.getConnectedState().observe(this, this::onNameUpdated);
    viewModel.getDevices().observe(this, this::onDevicesChanged);
    viewModel.getOtaData().observe(this, this::onOtaDataLoaded);
    // Both this and the first observer consume getConnectedState, in registration order.
    viewModel.getConnectedState().observe(this, this::onRenameResult);
  }

  @Override
  protected void initViews() {

    back_title_txt.setText(R.string.connnect_device_info_txt);
    back_title_img.setImageResource(R.drawable.ic_back_left_black);
    back_title_img.setPadding(32, 32, 32, 32);
    // Draws the same layout as updateConnectedUi or updateDisconnectedUi, except that the version
    // row is not made visible here.
    if (getHeartRateController().isConnected()) {
      device_un_connect_state_root.setVisibility(View.INVISIBLE);
      device_connect_state_root.setVisibility(View.VISIBLE);

      device_info_version.setText(getHeartRateController().getHeartRateInfo().getFirmwareVersion());
      device_info_state.setText(R.string.connected_txt);
      // For example a battery level of 80 is shown as "80%".
      device_info_battery.setText(
          String.format("%d%%", getHeartRateController().getHeartRateInfo().getBatteryLevel()));
      device_info_battery_img.setImageResource(
          DeviceInfoHelper.getBatteryIcon(getHeartRateController().getHeartRateInfo().getBatteryLevel()));
      device_info_disconnect.setText(R.string.disconnect_txt);
      deviceInfo = getHeartRateController().getHeartRateInfo();
      device_info_name.setText(DeviceDataInfo.getInstance().getCustomName());
    } else {
      device_un_connect_state_root.setVisibility(View.VISIBLE);
      device_connect_state_root.setVisibility(View.INVISIBLE);
      device_info_disconnect.setText(R.string.connect_txt);
      device_version_root.setVisibility(View.INVISIBLE);
    }
    initBluetooth();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    getActivity().registerReceiver(bluetoothStateReceiver, intentFilter);
  }

  /**
   * Builds the handler and writer first, so they exist even when the vendor channel or
   * characteristic is missing.
   */
  private void initBluetooth() {
    handler = new MessageHandler();
    writerOperation = new WriterOperation();
    // A failed enable only logs and clears gattReady; the characteristic is still looked up below.
    if (!getHeartRateController().enableVendorChannel()) {
      Log.e(TAG, "Unable to initialize Bluetooth");
      gattReady = false;
    }
    BluetoothGattCharacteristic characteristic = getHeartRateController().getVendorWriteCharacteristic();
    gattCharacteristic = characteristic;
    // Returning here leaves gattReady false or at its previous value, so the update button stays
    // blocked.
    if (characteristic == null) {
      return;
    }
    // Client Characteristic Configuration descriptor
    gattDescriptor =
        characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
    if (gattCharacteristic == null) {
      gattReady = false;
      Log.e(TAG, "Unable to getGattCharacteristic");
      return;
    }
    // The only place that marks the channel ready.
    gattReady = true;
  }

  @Override
  public void onConnected() {
    // Callbacks can arrive after the view is destroyed; without this check the UI update would
    // touch unbound views.
    if (getView() == null) {
      return;
    }
    getActivity()
        .runOnUiThread(
            () -> {
              updateConnectedUi();
            });
  }

  @Override
  public void onDisconnected() {
    if (getView() == null) {
      return;
    }
    getActivity()
        .runOnUiThread(
            () -> {
              updateDisconnectedUi();
            });
  }

  @Override
  public void onScanStopped() {}

  @Override
  public void onScanStarted() {}

  @Override
  public void onWrite() {}

  @Override
  public void onFirmwareVersion(String version) {
    // The version text is always updated; the update button is only re-evaluated once OTA data has
    // loaded.
    if (getActivity() == null) {
      return;
    }
    getActivity()
        .runOnUiThread(
            new Runnable() {
              public void run() {
                device_info_version.setText(version);
                if (otaData == null) {
                  return;
                }
                if (!otaData.getFirmwareVersion().equals(getHeartRateController().getHeartRateInfo().getFirmwareVersion())) {
                  device_update_version.setVisibility(View.VISIBLE);
                } else {
                  device_update_version.setVisibility(View.GONE);
                }
              }
            });
  }

  @Override
  public void onHeartRate(int heartRate) {}

  @Override
  public void onDeviceFound(@NonNull BluetoothDevice device) {}

  @Override
  public void onWriteResult(int status) {
    // Only status 0 counts as success; other statuses leave writeAcked false, so the waiting loop
    // resends the same packet.
    if (status == 0) {
      writeAcked = true;
    }
  }

  @Override
  public void onReady() {}

  /**
   * startOtaUpdate polls mtuChanged after requesting an MTU and then sizes its blocks from
   * mtuSize, so both are written before the wait ends.
   */
  @Override
  public void onMtuChanged(boolean mtuChange, int mNewMtuSize) {
    mtuChanged = mtuChange;
    mtuSize = mNewMtuSize;
    Log.e(TAG, "mtuChang: " + mtuChange + " ,mtuNewSize : " + mNewMtuSize);
  }

  @Override
  public void onBatteryLevel(int value) {
    // The passed value is ignored and the controller's stored level is read instead; a level of 0
    // leaves the previous text and icon unchanged.
    if (getActivity() == null) {
      return;
    }
    getActivity()
        .runOnUiThread(
            new Runnable() {
              public void run() {
                if (device_info_battery_img != null) {
                  int battery = getHeartRateController().getHeartRateInfo().getBatteryLevel();
                  if (battery == 0) {
                    return;
                  }
                  device_info_battery.setText(String.format("%d%%", battery));
                  device_info_battery_img.setImageResource(DeviceInfoHelper.getBatteryIcon(battery));
                }
              }
            });
  }

  private void updateConnectedUi() {
    device_un_connect_state_root.setVisibility(View.INVISIBLE);
    device_connect_state_root.setVisibility(View.VISIBLE);
    device_info_version.setText(getHeartRateController().getHeartRateInfo().getFirmwareVersion());

    device_info_state.setText(R.string.connected_txt);

    device_version_root.setVisibility(View.VISIBLE);
    device_info_battery.setText(
        String.format("%d%%", getHeartRateController().getHeartRateInfo().getBatteryLevel()));
    device_info_battery_img.setImageResource(
        DeviceInfoHelper.getBatteryIcon(getHeartRateController().getHeartRateInfo().getBatteryLevel()));
    device_info_disconnect.setText(R.string.disconnect_txt);
    deviceInfo = getHeartRateController().getHeartRateInfo();
    device_info_name.setText(DeviceDataInfo.getInstance().getCustomName());
  }

  /**
   * Also cancels any open OTA dialog, since an update cannot continue without a link.
   */
  private void updateDisconnectedUi() {
    device_un_connect_state_root.setVisibility(View.VISIBLE);
    device_connect_state_root.setVisibility(View.INVISIBLE);
    device_info_disconnect.setText(R.string.connect_txt);
    device_version_root.setVisibility(View.INVISIBLE);

    if (otaDialog != null) {
      otaDialog.cancel();
    }
  }

  @Override
  public void onDescriptorWrite(
      boolean indicate, BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor) {

    // A characteristic is adopted only from an indicate write while none is held; any other
    // descriptor write clears gattReady, which blocks new updates.
    if (indicate && gattCharacteristic == null) {
      gattCharacteristic = characteristic;
      gattDescriptor = descriptor;
    } else {
      gattReady = false;
    }
  }

  @Override
  public void onDestroyView() {
    // Dismissed before super so the dialog does not outlive its window.
    if (otaDialog != null) {
      otaDialog.dismiss();
      otaDialog = null;
    }
    super.onDestroyView();
  }

  @OnClick({
    R.id.back_title_img,
    R.id.device_info_edit,
    R.id.device_info_name_root,
    R.id.device_info_disconnect,
    R.id.device_update_version
  })
  public void onclick(View view) {
    switch (view.getId()) {
      case R.id.back_title_img:
        getCallback().pop();
        break;
      case R.id.device_info_disconnect:
        // When connected this disconnects and raises AppState.isRecording; when not connected it
        // either asks the system to enable Bluetooth or opens the connect screen.
        if (getHeartRateController().isConnected()) {
          getHeartRateController().disconnectDevice();
          AppState.isRecording = true;
        } else {
          if (!OtherUtils.isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(enableBtIntent);
            return;
          }
          getCallback().addFragmentWithBackStack(DeviceConnectFragment.newInstance(), "DeviceConnectFragment");
        }
        break;
      case R.id.device_info_edit:
      case R.id.device_info_name_root:
        // Renaming needs a live connection; otherwise only a message is shown.
        if (!getHeartRateController().isConnected()) {
          getMessageDisplay().showMessage(getString(R.string.not_connected_txt));
          return;
        }
        hideKeyboard();
        showNameInputDialog(
            name -> submitDeviceName(name),
            R.string.new_name_txt,
            device_info_name.getText(),
            InputType.TYPE_CLASS_TEXT);
        break;
      case R.id.device_update_version:
        // Both the ready flag from initBluetooth and a fresh adapter check must pass before the
        // permission request starts the update path.
        if (!gattReady || !getHeartRateController().initAdapter()) {
          getMessageDisplay().showMessage("Unable to initialize Bluetooth");
          return;
        }
        requestStoragePermission();
        break;
      default:
        break;
    }
  }

  /**
   * Accepts 2 to 20 characters inclusive: "A" is refused as too short, a 21-character name as too
   * long, "Band" is sent.
   */
  private void submitDeviceName(String deviceName) {
    if (deviceName.length() > 20) {
      getMessageDisplay().showMessage(getString(R.string.up_20_txt));
      return;
    }
    if (deviceName.length() < 2) {
      getMessageDisplay().showMessage(getString(R.string.at_least_2_txt));
      return;
    }
    sendRename(deviceName);
  }

  /**
   * Runs on a background thread, because every wait below blocks by sleeping or spinning. The
   * steps are: a first request and reply, choosing a chip kind and MTU, a second request, erasing,
   * block writes, waiting for the final address, then a closing packet with the new firmware
   * version and file length.
   */
  public void startOtaUpdate(String ota_file) {
    try {
      if (ota_file == null) {
        handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
        getMessageDisplay().showMessage("OTA File Error !");
        return;
      }
      // Stays 0 if the version cannot be read from the file; a failure message is posted but the
      // update continues with 0.
      int fw_ver_new = 0;
      File file = new File(ota_file);
      fileInputStream = new FileInputStream(file);
      fileLength = file.length();
      bufferedFileInput = new BufferedInputStream(fileInputStream);
      try {
        fw_ver_new = OtaUtils.readFirmwareVersion(ota_file);
      } catch (Exception e) {
        handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
        e.printStackTrace();
      }

      Log.e(TAG, Integer.toHexString(fw_ver_new));

      // Cleared before sending so only a reply to this request ends the wait; the send is tried a
      // second time if the first call returns false.
      setAckState(0);
      if (!getHeartRateController().sendPacket(0, 0, null, 0, 0)) {
        getHeartRateController().sendPacket(0, 0, null, 0, 0);
      }

      // Polls every 100 ms; the 61st check fails the update, so the device has about 6 seconds to
      // answer.
      for (int i = 0; getAckState() != 1; ) {
        if (!getHeartRateController().isConnected()) {
          handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
          return;
        }

        i++;
        if (i > 60)

        {
          handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
          return;
        }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        continue;
      }

      int type = 0;
      // The chip flags from the first reply choose the path: bit 0x10 clear selects kind 0 with a
      // 247-byte MTU request, set selects kind 1 with 512.
      if ((WriterOperation.getChipFlags(otaHeader) & 0x10) == 0) {
        type = 0;
        getHeartRateController().requestMtu(247);
      } else {
        type = 1;
        getHeartRateController().requestMtu(512);
      }

      // As with the ack above, the update fails after 60 waits of 100 ms or on a disconnect.
      int mtuWaits = 0;
      while (mtuChanged == false) {
        if (!getHeartRateController().isConnected() || ++mtuWaits > 60) {
          handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
          return;
        }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        Log.e(TAG, "mtuChange " + mtuChanged);
      }
      // For example the default 235 gives 223-byte blocks and an MTU of 247 gives 235;
      // onMtuChanged must report a size above 12 or the array size is invalid.
      int send_block_len = mtuSize - 3 - 9;

      byte[] send_data = new byte[send_block_len];

      setAckState(0);
      Log.e(TAG, "OTA_CMD_GET_STR_BASE");

      getHeartRateController().sendPacket(1, 0, null, 0, 0);

      // Unlike the first wait this has no time limit; it ends only on a reply or a disconnect.
      while (getAckState() != 1) {
        if (!getHeartRateController().isConnected()) {
          handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
          return;
        }
        continue;
      }

      int startAddress = 0x0;
      // Kind 0 writes at defaultAddress when the reported erase address equals invalidAddress, and
      // at invalidAddress otherwise; kind 1 writes at the address the device reported.
      if (type == 0) {
        int need_erase_adr = WriterOperation.getEraseAddress(otaHeader);

        if (need_erase_adr == invalidAddress) {
          startAddress = defaultAddress;
        } else {
          startAddress = invalidAddress;
        }
      } else if (type == 1) {
        int need_erase_adr = WriterOperation.getEraseAddress(otaHeader);
        startAddress = need_erase_adr;
      } else {
        return;
      }

      setAckState(0);
      // Erases enough 4 KB pages from the start address to cover the whole file before any block
      // is written.
      eraseFlash(startAddress, fileLength);

      int this_write_len = 0;
      int last_write_len = 0;
      int sdknt = 0;
      int resend_times = 0;
      try {
        while ((this_write_len = bufferedFileInput.read(send_data, 0, send_block_len))
                != -1) {
          // At most two sends: if the first returns false it sleeps 150 ms and sends again, and
          // the loop ends after the second try whether or not it succeeded.
          for (resend_times = 0; ; resend_times++) {
            if (getHeartRateController().sendPacket(5, startAddress, send_data, this_write_len, 0)
                || resend_times == 1) {
              break;
            } else {
              try {
                Thread.sleep(150);
                Log.e(TAG, "send_data error");
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
          waitCounter = 0;

          // Busy-waits for the write callback, resending the same block every 8000 spins without
          // an acknowledgement.
          while (writeAcked == false) {
            waitCounter++;
            if (waitCounter % 8000 == 0) {
              Log.e(TAG, "send_data once more");
              getHeartRateController().sendPacket(5, startAddress, send_data, this_write_len, 0);
            }
          }
          writeAcked = false;
          // The address and byte count grow by the bytes actually read, so a short last block is
          // handled.
          startAddress += this_write_len;
          sdknt += this_write_len;

          // Percent is truncated toward zero: 235 of 10000 bytes gives 2, so the dialog is only
          // updated when the whole number changes.
          if (writePercent != (int) (((float) sdknt / (float) fileLength) * 100)) {
            writePercent = (int) (((float) sdknt / (float) fileLength) * 100);
            if (writePercent != lastPercent) {
              getActivity()
                  .runOnUiThread(
                      new Runnable() {
                        public void run() {
                          if (otaDialog != null && otaDialog.isShowing()) {
                            otaDialog.setProgress(writePercent);
                          }
                        }
                      });
            }

            Log.e(TAG, "writePrecent : " + writePercent);
          }
          // Each block also needs a device reply before the next read; cleared afterwards for the
          // next block.
          while (getAckState() != 1) {
            if (!getHeartRateController().isConnected()) {
              handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
              return;
            }
          }
          setAckState(0);
          // Kept so the final check can work back from the end address to the start of the last
          // block.
          last_write_len = this_write_len;
        }

        // wait until the device reports the start of the last written block
        while (WriterOperation.getEraseAddress(otaHeader) != startAddress - last_write_len) {
          if (!getHeartRateController().isConnected()) {
            handler.sendEmptyMessage(MSG_UPGRADE_FAIL);
            return;
          }
        }
        Log.e(TAG, "OTA_SUCCESS");
        getHeartRateController().sendPacket(9, fw_ver_new, null, 0, fileLength);

        // Reached only when the device reported the last block's start address and the closing
        // packet was sent.
        handler.sendEmptyMessage(MSG_UPGRADE_SUCCESS);
      } catch (IOException e) {
        handler.sendEmptyMessage(MSG_UPGRADE_FAIL);

        e.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends one erase request per 4096-byte page, stepping the address by 4096: a 10000-byte file
   * gives 2 full pages plus a remainder of 1808, so 3 requests at address, address+4096 and
   * address+8192. Each page waits for both the write callback and a device reply before moving on;
   * the return value is always 0.
   */
  private int eraseFlash(int address, long fl) {
    int flash_addr, i = 0;
    flash_addr = address;
    long length = fl, erase_length = 4096, numbers_4k;

    // 每次擦除4K

    numbers_4k = length / erase_length;

    if ((length % erase_length) != 0) {
      numbers_4k++;
    }

    for (i = 0; i < numbers_4k; ++i) {
      // Same two-try pattern as the block writes, with a 50 ms pause between tries.
      for (int j = 0; ; j++) {
        if (getHeartRateController().sendPacket(3, flash_addr, null, 0, 0)
            || j == 1) {
          break;
        } else {
          try {
            Thread.sleep(50);
            Log.e(TAG, "send_data error");
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }

      waitCounter = 0;
      // Resends the erase for the same page every 8000 spins until onWriteResult reports success.
      while (writeAcked == false) {
        waitCounter++;
        if (waitCounter % 8000 == 0) {
          Log.e(TAG, "send_data once more");
          getHeartRateController().sendPacket(3, flash_addr, null, 0, 0);
        }
      }

      while (getAckState() != 1) {
        continue;
      }

      setAckState(0);
      flash_addr += erase_length;
    }
    return 0;
  }

  @Override
  public void onBytes(byte[] bytes) {
    // Stored before the flag is raised, so a worker that sees ackState 1 reads this reply's bytes.
    otaHeader = bytes;
    Log.e(TAG, OtaUtils.bytesToHex(bytes));

    setAckState(1);
  }

  @SuppressLint("HandlerLeak")
  private class MessageHandler extends Handler {
    @Override
    public void handleMessage(Message paramMessage) {
      switch (paramMessage.what) {
        // Both outcomes close the dialog and disconnect the device; only success hides the update
        // button.
        case MSG_UPGRADE_SUCCESS: // OTA成功
          if (otaDialog != null && otaDialog.isShowing()) {
            otaDialog.cancel();
          }
          getMessageDisplay().showMessage("Upgrade Success !");
          device_update_version.setVisibility(View.GONE);
          getHeartRateController().disconnectDevice();
          break;
        case MSG_UPGRADE_FAIL: // OTA失败
          if (otaDialog != null) {
            otaDialog.cancel();
          }
          getHeartRateController().disconnectDevice();
          getMessageDisplay().showMessage("Upgrade Fail !");
          break;

        case MSG_UPGRADING:
          // Expects an Integer in obj; other payloads would fail the cast.
          android.util.Log.e(TAG, "writePrecent OTA_UPGRADING: " + (int) paramMessage.obj);
          break;

        case MSG_SHOW_OTA_DIALOG:
          showOtaDialog();
          break;
      }
    }
  }

  /**
   * Reuses one dialog across attempts, resets progress to 0, then starts the download whose
   * completion launches the update thread; otaData must already be loaded.
   */
  private void showOtaDialog() {
    if (otaDialog == null) {
      otaDialog = new OTAUpdateDialog(getContext());
    }
    otaDialog.setDismissCallBack(
        new OTAUpdateDialog.DialogDismissCallBack() {

          @Override
          public void onDismissed(int what) {}
        });
    otaDialog.setProgress(0);
    otaDialog.show();
    downloadOtaFile(otaData.downloadLink);
  }

  private void showNameInputDialog(
      @NonNull InputDialog.InputDialogListener confirmListener,
      @StringRes int hintId,
      @Nullable CharSequence valueText,
      int inputType) {

    // Created lazily and only while attached to an activity; without one the dialog is skipped.
    if (inputDialog == null) {
      if (getActivity() != null) {
        inputDialog = new InputDialog(getActivity());
      }
      if (inputDialog == null) {
        return;
      }
    }

    inputDialog.setConfirmListener(confirmListener);
    inputDialog.setTitle(hintId);
    // A null current value shows as empty text.
    inputDialog.setValueText(valueText == null ? "" : valueText.toString());
    inputDialog.setInputType(inputType);
    inputDialog.show();
  }

  private void sendRename(String name) {
    // Silently ignored until onDevicesChanged has picked a device.
    if (viewModel != null && selectedDevice != null) {
      pendingName = name;
      viewModel.renameDevice(selectedDevice.getId(), name);
    }
  }

  private void downloadOtaFile(String url) {
    if (url == null || url.equals("")) {
      getMessageDisplay().showMessage("The ota url is invalid");
      return;
    }

    // Keeps the text after the last slash, so ".../fw/app.bin" saves as "app.bin"; a URL without a
    // slash is used whole.
    fileName = url.substring(url.lastIndexOf("/") + 1);

    Log.d(TAG, "downloadFile=====url: " + url);
    FileDownload.downloadFile(
        url,
        fileName,
        new FileDownload.DownloadListener() {

          @Override
          public void onStateChanged(int state, int currentProgress, String filePath) {
            // State 4 is handled as the finished download and state 2 as a bad URL; other states
            // are ignored.
            if (state == 4) {
              downloadedPath = filePath;
              try {
                // The update runs on a new thread only while still connected; otherwise the
                // progress dialog is closed.
                if (getHeartRateController().isConnected()) {
                  Log.e("debug", "STATE_FINISHED");
                  new Thread(
                          () -> {
                            startUpdateAfterDownload(filePath);
                          })
                      .start();
                } else {
                  otaDialog.cancel();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }

            } else if (state == 2) {
              getMessageDisplay().showMessage("The ota url is invalid");
            }
          }

          // Runs on the thread started above, so every blocking wait in startOtaUpdate stays off
          // the UI thread.
          private void startUpdateAfterDownload(String filePath) {
            startOtaUpdate(filePath);
          }
        });
  }


}
