/*
 * Displays a single-choice list of strings. The row at selectedPosition gets its text view marked
 * selected so the layout can style it, and -1 selects none.
 */
package com.garroto.kedi.adapter.recycler;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;

/**
 * 选择列表
 */
public class GenderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition = -1;

    public GenderAdapter() {
        super(R.layout.layout_item_gender);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView genderTv = helper.getView(R.id.item_gender_tv);
        genderTv.setText(item);
        if (helper.getPosition() == selectedPosition) {
            genderTv.setSelected(true);
        } else {
            genderTv.setSelected(false);
        }
    }

    /**
     * Only stores the index; the caller must notify the adapter so that both the old and new rows
     * rebind and update their selected state.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
