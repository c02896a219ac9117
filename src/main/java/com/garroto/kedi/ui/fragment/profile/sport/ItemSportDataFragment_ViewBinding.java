/*
 * Connects ItemSportDataFragment's annotated view fields to the inflated layout, after the
 * RefreshFragment base binding has handled its own views in super. Each lookup fails with an
 * exception naming the field if the id is missing or the view has another type, so the layout must
 * keep every id listed here. unbind nulls the same fields and then lets the base binding finish;
 * calling it a second time throws.
 */
package com.garroto.kedi.ui.fragment.profile.sport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.common.fragment.RefreshFragment_ViewBinding;
import com.garroto.kedi.ui.widget.ScrollBar.ScrollBarChart;
import com.garroto.kedi.ui.widget.SlideRecyclerView;

public class ItemSportDataFragment_ViewBinding extends RefreshFragment_ViewBinding {
  private ItemSportDataFragment target;

  @UiThread
  public ItemSportDataFragment_ViewBinding(ItemSportDataFragment target, View source) {
    super(target, source);

    this.target = target;

    target.dataChart = Utils.findRequiredViewAsType(source, R.id.chart_data, "field 'dataChart'", ScrollBarChart.class);
    // The title field is bound to the tv_total_date_titles id, whose name differs from the
    // field's.
    target.tv_total_titles = Utils.findRequiredViewAsType(source, R.id.tv_total_date_titles, "field 'tv_total_titles'", TextView.class);
    target.tv_total_dis_value = Utils.findRequiredViewAsType(source, R.id.tv_total_dis_value, "field 'tv_total_dis_value'", TextView.class);
    target.tv_total_calorie_value = Utils.findRequiredViewAsType(source, R.id.tv_total_calorie_value, "field 'tv_total_calorie_value'", TextView.class);
    target.tv_total_minutes = Utils.findRequiredViewAsType(source, R.id.tv_total_minutes, "field 'tv_total_minutes'", TextView.class);
    target.recyclerSportsData = Utils.findRequiredViewAsType(source, R.id.recycler_data, "field 'recyclerSportsData'", SlideRecyclerView.class);
    target.tv_total_dis_change_state = Utils.findRequiredViewAsType(source, R.id.tv_total_dis_change_state, "field 'tv_total_dis_change_state'", AppCompatImageView.class);
    target.tv_total_cal_change_state = Utils.findRequiredViewAsType(source, R.id.tv_total_cal_change_state, "field 'tv_total_cal_change_state'", AppCompatImageView.class);
    target.tv_total_dis_change = Utils.findRequiredViewAsType(source, R.id.tv_total_dis_change, "field 'tv_total_dis_change'", TextView.class);
    target.tv_total_cal_change = Utils.findRequiredViewAsType(source, R.id.tv_total_cal_change, "field 'tv_total_cal_change'", TextView.class);
    target.tv_total_time_des = Utils.findRequiredViewAsType(source, R.id.tv_total_time_des, "field 'tv_total_time_des'", TextView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ItemSportDataFragment target = this.target;
    // A cleared target marks the binding as already released, so a repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataChart = null;
    target.tv_total_titles = null;
    target.tv_total_dis_value = null;
    target.tv_total_calorie_value = null;
    target.tv_total_minutes = null;
    target.recyclerSportsData = null;
    target.tv_total_dis_change_state = null;
    target.tv_total_cal_change_state = null;
    target.tv_total_dis_change = null;
    target.tv_total_cal_change = null;
    target.tv_total_time_des = null;
    target.tv_no_data = null;

    // The base views are released last, after this class's own fields.
    super.unbind();
  }
}
