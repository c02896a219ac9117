/*
 * Connects SportResultFragment's annotated fields and its onClick method to the inflated layout.
 * The constructor finds each id in source, casts it to the field's type and assigns it. It also
 * installs debouncing click listeners on back_title_icon and back_title_img, and both listeners
 * forward to onClick. unbind undoes all of this: it nulls every bound field, removes both
 * listeners and clears target, so calling it a second time throws IllegalStateException.
 * ButterKnife's findRequired helpers throw when an id is absent from the layout, naming the field
 * or method given in the description string.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.HorizontalBarView;

public final class SportResultFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind relies on the null to detect repeated calls.
     */
    private SportResultFragment target;
    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View backTitleIconView;
    /**
     * back_title_img has no field in the fragment, so this reference is the only handle for
     * removing its listener.
     */
    private View backTitleImgView;

    @UiThread
    public SportResultFragment_ViewBinding(SportResultFragment fragment, View source) {
        this.target = fragment;

        View view;
        // This view is both a bound field and a click source, so the description names both for
        // the error message.
        view = Utils.findRequiredView(source, R.id.back_title_icon, "field 'back_title_icon' and method 'onClick'");
        fragment.back_title_icon = Utils.castView(view, R.id.back_title_icon, "field 'back_title_icon'", AppCompatImageView.class);
        backTitleIconView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach the
        // fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
        fragment.sport_result_device_ic = Utils.findRequiredViewAsType(source, R.id.sport_result_device_ic, "field 'sport_result_device_ic'", AppCompatImageView.class);
        fragment.sport_result_name = Utils.findRequiredViewAsType(source, R.id.sport_result_name, "field 'sport_result_name'", AppCompatTextView.class);
        fragment.sport_pace_title = Utils.findRequiredView(source, R.id.sport_pace_title, "field 'sport_pace_title'");
        fragment.sport_pace_horizontalBarView = Utils.findRequiredViewAsType(source, R.id.sport_pace_horizontalBarView, "field 'sport_pace_horizontalBarView'", HorizontalBarView.class);
        fragment.sport_result_rv = Utils.findRequiredViewAsType(source, R.id.sport_result_rv, "field 'sport_result_rv'", RecyclerView.class);
        fragment.sport_result_day = Utils.findRequiredViewAsType(source, R.id.sport_result_day, "field 'sport_result_day'", AppCompatTextView.class);
        fragment.sport_result_distance = Utils.findRequiredViewAsType(source, R.id.sport_result_distance, "field 'sport_result_distance'", AppCompatTextView.class);
        fragment.sport_result_distance_unit = Utils.findRequiredViewAsType(source, R.id.sport_result_distance_unit, "field 'sport_result_distance_unit'", AppCompatTextView.class);
        fragment.sport_result_avg_pace = Utils.findRequiredViewAsType(source, R.id.sport_result_avg_pace, "field 'sport_result_avg_pace'", AppCompatTextView.class);
        fragment.avg_pace_unit = Utils.findRequiredViewAsType(source, R.id.avg_pace_unit, "field 'avg_pace_unit'", AppCompatTextView.class);
        fragment.sport_result_avg_speed = Utils.findRequiredViewAsType(source, R.id.sport_result_avg_speed, "field 'sport_result_avg_speed'", AppCompatTextView.class);
        fragment.avg_speed_unit = Utils.findRequiredViewAsType(source, R.id.avg_speed_unit, "field 'avg_speed_unit'", AppCompatTextView.class);
        fragment.sport_result_avg_heart = Utils.findRequiredViewAsType(source, R.id.sport_result_avg_heart, "field 'sport_result_avg_heart'", AppCompatTextView.class);
        fragment.sport_result_max_heart = Utils.findRequiredViewAsType(source, R.id.sport_result_max_heart, "field 'sport_result_max_heart'", AppCompatTextView.class);
        // Only a click is bound to this id; no fragment field receives the view.
        view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onClick'");
        backTitleImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SportResultFragment fragment = this.target;
        // target becomes null after the first unbind, which is how a second call is caught.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragment.back_title_icon = null;
        fragment.back_title_txt = null;
        fragment.sport_result_device_ic = null;
        fragment.sport_result_name = null;
        fragment.sport_pace_title = null;
        fragment.sport_pace_horizontalBarView = null;
        fragment.sport_result_rv = null;
        fragment.sport_result_day = null;
        fragment.sport_result_distance = null;
        fragment.sport_result_distance_unit = null;
        fragment.sport_result_avg_pace = null;
        fragment.avg_pace_unit = null;
        fragment.sport_result_avg_speed = null;
        fragment.avg_speed_unit = null;
        fragment.sport_result_avg_heart = null;
        fragment.sport_result_max_heart = null;

        // The anonymous listeners hold the fragment, so clearing them keeps the views from
        // referencing it after unbind.
        backTitleIconView.setOnClickListener(null);
        backTitleIconView = null;
        backTitleImgView.setOnClickListener(null);
        backTitleImgView = null;
    }
}
