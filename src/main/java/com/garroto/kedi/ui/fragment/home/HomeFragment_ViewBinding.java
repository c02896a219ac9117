/*
 * Connects HomeFragment to its layout. The constructor finds each view by id, casts it to the
 * field's type and assigns it to the fragment. It then wires the more link and the image to the
 * fragment's onClick through debouncing listeners. unbind reverses this, clearing fields and
 * listeners. It builds on RefreshFragment_ViewBinding, which binds first and unbinds last.
 */
package com.garroto.kedi.ui.fragment.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.common.fragment.RefreshFragment_ViewBinding;
import com.garroto.kedi.ui.widget.MyIndicator;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding extends RefreshFragment_ViewBinding {
    /**
     * Set only between construction and unbind; null marks the bindings as cleared.
     */
    private HomeFragment homeFragment;
    /**
     * Kept so unbind can detach the click listeners from these same views.
     */
    private View remMoreView;
    private View remImgView;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        // The parent binding runs first so RefreshFragment's own views are bound before this
        // class's.
        super(target, source);
        homeFragment = target;
        // Each lookup is required: a missing id or wrong view type throws here, with the quoted
        // field name in the message.
        target.home_user_name = Utils.findRequiredViewAsType(source, R.id.home_user_name, "field 'home_user_name'",
                AppCompatTextView.class);
        target.home_bmi = Utils.findRequiredViewAsType(source, R.id.home_bmi, "field 'home_bmi'",
                AppCompatTextView.class);
        target.home_total_distance = Utils.findRequiredViewAsType(source, R.id.home_total_distance,
                "field 'home_total_distance'", AppCompatTextView.class);
        target.home_total_distance_unit = Utils.findRequiredViewAsType(source, R.id.home_total_distance_unit,
                "field 'home_total_distance_unit'", AppCompatTextView.class);
        target.home_total_days = Utils.findRequiredViewAsType(source, R.id.home_total_days,
                "field 'home_total_days'", AppCompatTextView.class);
        target.home_avatar = Utils.findRequiredViewAsType(source, R.id.home_avatar_icon,
                "field 'home_avatar'", AppCompatImageView.class);
        target.home_user_date = Utils.findRequiredViewAsType(source, R.id.home_user_date,
                "field 'home_user_date'", AppCompatTextView.class);
        target.home_recycler = Utils.findRequiredViewAsType(source, R.id.home_recycler,
                "field 'home_recycler'", RecyclerView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_banner,
                "field 'mBanner'", Banner.class);
        target.home_banner_indicator = Utils.findRequiredViewAsType(source,
                R.id.home_banner_indicator, "field 'home_banner_indicator'",
                MyIndicator.class);
        View view;
        view = Utils.findRequiredView(source, R.id.home_rem_more, "method 'onClick'");
        remMoreView = view;
        // The debouncing listener ignores rapid repeat taps before handing the view to the
        // fragment's onClick, which tells the two ids apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_rem_img, "method 'onClick'");
        remImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one sets the stored fragment to null.
        HomeFragment target = homeFragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        homeFragment = null;

        // Clearing the fields drops the fragment's references to views of the old layout.
        target.home_user_name = null;
        target.home_bmi = null;
        target.home_total_distance = null;
        target.home_total_distance_unit = null;
        target.home_total_days = null;
        target.home_avatar = null;
        target.home_user_date = null;
        target.home_recycler = null;
        target.mBanner = null;
        target.home_banner_indicator = null;

        // Removing the listeners stops the views from referring back to the fragment through them.
        remMoreView.setOnClickListener(null);
        remMoreView = null;
        remImgView.setOnClickListener(null);
        remImgView = null;

        // The parent is unbound last, reversing the order used in the constructor.
        super.unbind();
    }
}
