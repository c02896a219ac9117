/*
 * Connects a DeviceInfoFragment to the views of its inflated layout and sends clicks back to it.
 * The constructor looks up each required view under the source root and stores the typed view in
 * the fragment's field. For the five clickable views it also attaches a debouncing listener that
 * forwards to the fragment's onclick. Those clickable views are kept in this object so unbind can
 * detach their listeners. unbind then nulls the fragment fields and may run only once after
 * construction.
 */
package com.garroto.kedi.ui.fragment.profile.device;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private DeviceInfoFragment target;

    /**
     * These views are held only so unbind can remove their click listeners later.
     */
    private View viewBackTitleImg;
    /**
     * The fragment has no field for the name-root view, so this is the binding's only reference to
     * it.
     */
    private View viewDeviceInfoNameRoot;
    private View viewDeviceInfoEdit;
    private View viewDeviceInfoDisconnect;
    private View viewDeviceUpdateVersion;

    /**
     * Must run on the main thread. Each findRequired call throws IllegalStateException naming the
     * field when the id is missing or the view has the wrong class. A layout lacking any of these
     * ids therefore fails here, not later with a null field. The description strings only feed
     * those error messages.
     */
    @UiThread
    public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
        this.target = target;

        View view;
        target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
        // Clickable views are first found untyped, so the same View can be cast into the fragment
        // field and also given a listener.
        view = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
        target.back_title_img = Utils.castView(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
        viewBackTitleImg = view;
        // The debouncing listener drops a click that follows an earlier one before it is
        // re-enabled, so a quick double tap reaches onclick once. Every listener passes the
        // clicked view, and the fragment tells the sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.device_info_img = Utils.findRequiredViewAsType(source, R.id.device_info_img, "field 'device_info_img'", AppCompatImageView.class);
        target.device_info_name = Utils.findRequiredViewAsType(source, R.id.device_info_name, "field 'device_info_name'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.device_info_edit, "field 'device_info_edit' and method 'onclick'");
        target.device_info_edit = Utils.castView(view, R.id.device_info_edit, "field 'device_info_edit'", AppCompatImageView.class);
        viewDeviceInfoEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.device_info_version = Utils.findRequiredViewAsType(source, R.id.device_info_version, "field 'device_info_version'", AppCompatTextView.class);
        target.device_info_state = Utils.findRequiredViewAsType(source, R.id.device_info_state, "field 'device_info_state'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.device_info_disconnect, "field 'device_info_disconnect' and method 'onclick'");
        target.device_info_disconnect = Utils.castView(view, R.id.device_info_disconnect, "field 'device_info_disconnect'", AppCompatTextView.class);
        viewDeviceInfoDisconnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_update_version, "field 'device_update_version' and method 'onclick'");
        target.device_update_version = Utils.castView(view, R.id.device_update_version, "field 'device_update_version'", AppCompatTextView.class);
        viewDeviceUpdateVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.device_info_battery = Utils.findRequiredViewAsType(source, R.id.device_info_battery, "field 'device_info_battery'", AppCompatTextView.class);
        target.device_info_battery_img = Utils.findRequiredViewAsType(source, R.id.device_info_battery_img, "field 'device_info_battery_img'", AppCompatImageView.class);
        target.device_connect_state_root = Utils.findRequiredViewAsType(source, R.id.device_connect_state_root, "field 'device_connect_state_root'", ConstraintLayout.class);
        target.device_un_connect_state_root = Utils.findRequiredViewAsType(source, R.id.device_un_connect_state_root, "field 'device_un_connect_state_root'", ConstraintLayout.class);
        target.device_version_root = Utils.findRequiredViewAsType(source, R.id.device_version_root, "field 'device_version_root'", LinearLayout.class);
        // Only the click is bound here; the fragment gets no field for this view.
        view = Utils.findRequiredView(source, R.id.device_info_name_root, "method 'onclick'");
        viewDeviceInfoNameRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceInfoFragment target = this.target;
        // A null target means unbind already ran, and a repeat call is reported as an error rather
        // than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the fragment reference and its view fields lets the old view hierarchy be
            // collected while the fragment itself lives on.
            this.target = null;
            target.back_title_txt = null;
            target.back_title_img = null;
            target.device_info_img = null;
            target.device_info_name = null;
            target.device_info_edit = null;
            target.device_info_version = null;
            target.device_info_state = null;
            target.device_info_disconnect = null;
            target.device_update_version = null;
            target.device_info_battery = null;
            target.device_info_battery_img = null;
            target.device_connect_state_root = null;
            target.device_un_connect_state_root = null;
            target.device_version_root = null;
            // The listeners must be removed because each anonymous listener holds the fragment.
            // Nulling the field alone would leave the view still pointing at it.
            this.viewBackTitleImg.setOnClickListener(null);
            this.viewBackTitleImg = null;
            this.viewDeviceInfoEdit.setOnClickListener(null);
            this.viewDeviceInfoEdit = null;
            this.viewDeviceInfoDisconnect.setOnClickListener(null);
            this.viewDeviceInfoDisconnect = null;
            this.viewDeviceUpdateVersion.setOnClickListener(null);
            this.viewDeviceUpdateVersion = null;
            this.viewDeviceInfoNameRoot.setOnClickListener(null);
            this.viewDeviceInfoNameRoot = null;
        }
    }
}
