/*
 * Wires the outdoor-running screen's views into OutDoorRunningBDActivity fields and routes clicks
 * from four of them to the activity's onClick. The constructor looks each id up under a root view,
 * by default the activity's decor view; for the pause, resume, lock and map-type views it also
 * keeps the view in this object and installs a debouncing listener. unbind drops the target, nulls
 * every bound field and then removes those four listeners, so it throws if called a second time.
 */
package com.garroto.kedi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.ProgressCircleOutButton;

public final class OutDoorRunningBDActivity_ViewBinding implements Unbinder {
    private OutDoorRunningBDActivity target;

    /**
     * Views whose listeners this binding installed; unbind needs them to detach the listeners
     * after the target's fields have been nulled.
     */
    private View runningPauseView;

    private View runningResumeView;

    private View runningLockView;

    private View mapTypeView;

    @UiThread
    public OutDoorRunningBDActivity_ViewBinding(OutDoorRunningBDActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutDoorRunningBDActivity_ViewBinding(final OutDoorRunningBDActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: fetched with findRequiredView, then cast into the
        // target's field, then given a listener.
        View view;
        target.map_view = Utils.findRequiredViewAsType(source, R.id.bd_map_view, "field 'map_view'", TextureMapView.class);
        view = Utils.findRequiredView(source, R.id.running_pause, "field 'running_pause' and method 'onClick'");
        target.running_pause = Utils.castView(view,
                R.id.running_pause, "field 'running_pause'", AppCompatImageView.class);
        runningPauseView = view;
        // DebouncingOnClickListener drops further clicks until the main thread's next pass, so a
        // quick double tap on pause or resume reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four clickable views call the same onClick, so the activity has to tell them
                // apart by the view it receives, for example by its id.
                target.onClick(v);
            }
        });
        

        // running_stop gets no click listener from this binding.
        target.running_stop = Utils.findRequiredViewAsType(source, R.id.running_stop, "field 'running_stop'", ProgressCircleOutButton.class);
        view = Utils.findRequiredView(source, R.id.running_resume, "field 'running_resume' and method 'onClick'");
        target.running_resume = Utils.castView(view,
                R.id.running_resume, "field 'running_resume'", AppCompatImageView.class);
        runningResumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        
        // Field names and ids need not match: running_single comes from out_door_single, and
        // map_view from bd_map_view.
        target.running_single = Utils.findRequiredViewAsType(source,
                R.id.out_door_single, "field 'running_single'", AppCompatImageView.class);
        target.out_door_data_dis = Utils.findRequiredViewAsType(source,
                R.id.out_door_data_dis, "field 'out_door_data_dis'", AppCompatTextView.class);
        target.out_door_data_kcal = Utils.findRequiredViewAsType(source,
                R.id.out_door_data_kcal, "field 'out_door_data_kcal'", AppCompatTextView.class);
        target.out_door_data_time = Utils.findRequiredViewAsType(source,
                R.id.out_door_data_time, "field 'out_door_data_time'", AppCompatTextView.class);
        target.out_door_data_avg_pace = Utils.findRequiredViewAsType(source,
                R.id.out_door_data_avg_pace, "field 'out_door_data_avg_pace'", AppCompatTextView.class);
        target.out_door_data_heart = Utils.findRequiredViewAsType(source,
                R.id.out_door_data_heart, "field 'out_door_data_heart'", AppCompatTextView.class);
        target.running_heart_name = Utils.findRequiredViewAsType(source, R.id.running_heart_name, "field 'running_heart_name'", AppCompatTextView.class);
        target.running_heart_device_root = Utils.findRequiredViewAsType(source, R.id.running_heart_device_root, "field 'running_heart_device_root'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.running_lock, "field 'running_lock' and method 'onClick'");
        target.running_lock = Utils.castView(view,
                R.id.running_lock, "field 'running_lock'", AppCompatImageView.class);
        runningLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        
        target.running_unlock_big = Utils.findRequiredViewAsType(source,
                R.id.running_unlock_big, "field 'running_unlock_big'", ProgressCircleOutButton.class);
        target.running_heart_battery = Utils.findRequiredViewAsType(source, R.id.running_heart_battery, "field 'running_heart_battery'", AppCompatImageView.class);
        target.out_door_title_dis = Utils.findRequiredViewAsType(source, R.id.out_door_title_dis, "field 'out_door_title_dis'", AppCompatTextView.class);
        target.mGpsTitle = Utils.findRequiredViewAsType(source, R.id.mGpsTitle, "field 'mGpsTitle'", AppCompatTextView.class);
        target.running_unlock_tips = Utils.findRequiredViewAsType(source, R.id.running_unlock_tips, "field 'running_unlock_tips'", AppCompatTextView.class);
        target.running_stop_tips = Utils.findRequiredViewAsType(source, R.id.running_stop_tips, "field 'running_stop_tips'", AppCompatTextView.class);
        target.running_heart_battery_num = Utils.findRequiredViewAsType(source, R.id.running_heart_battery_num, "field 'running_heart_battery_num'", AppCompatTextView.class);
        target.mGpsTips = Utils.findRequiredViewAsType(source, R.id.mGpsTips, "field 'mGpsTips'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.map_type, "field 'map_type' and method 'onClick'");
        // map_type is a text view rather than an image, but it is wired to onClick the same way as
        // the buttons above.
        target.map_type = Utils.castView(view, R.id.map_type, "field 'map_type'", AppCompatTextView.class);
        mapTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OutDoorRunningBDActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding; the views
        // themselves change only through the listener removal below.
        target.map_view = null;
        target.running_pause = null;
        target.running_stop = null;
        target.running_resume = null;
        target.running_single = null;
        target.out_door_data_dis = null;
        target.out_door_data_kcal = null;
        target.out_door_data_time = null;
        target.out_door_data_avg_pace = null;
        target.out_door_data_heart = null;
        target.running_heart_name = null;
        target.running_heart_device_root = null;
        target.running_lock = null;
        target.running_unlock_big = null;
        target.running_heart_battery = null;
        target.out_door_title_dis = null;
        target.mGpsTitle = null;
        target.running_unlock_tips = null;
        target.running_stop_tips = null;
        target.running_heart_battery_num = null;
        target.mGpsTips = null;
        target.map_type = null;

        // The anonymous listeners hold the target, so each is cleared from its retained view
        // before that view reference is dropped.
        runningPauseView.setOnClickListener(null);
        runningPauseView = null;
        runningResumeView.setOnClickListener(null);
        runningResumeView = null;
        runningLockView.setOnClickListener(null);
        runningLockView = null;
        mapTypeView.setOnClickListener(null);
        mapTypeView = null;
    }
}
