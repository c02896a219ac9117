/*
 * Draws the numbered steps inside a permission card's three-column grid. Each string becomes a
 * cell whose background is a start, center or end segment, chosen by the cell's place in its row,
 * with the one-based step number shown beside the text.
 */
package com.garroto.kedi.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;

import java.util.List;

/**
 * 权限说明步骤
 */
public class PermissionStepAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PermissionStepAdapter(List<String> data) {
        super(R.layout.layout_permission_step);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // getItemPosition looks the item up in the data list, so two equal strings both get the
        // index of the first match, and with it the same number and artwork.
        int position = getItemPosition(item);
        // Gives the column within a three-wide row: positions 0 and 3 start a row, 1 and 4 sit in
        // the middle, and 2 and 5 end it.
        int re = position % 3;
        if (re == 0) {
            helper.getView(R.id.step_bg).setBackgroundResource(R.drawable.ic_step_start);
        } else if (re == 1) {
            helper.getView(R.id.step_bg).setBackgroundResource(R.drawable.ic_step_center);
        } else if (re == 2) {
            helper.getView(R.id.step_bg).setBackgroundResource(R.drawable.ic_step_end);
        }
        // The last step always gets the end artwork, so a list of 5 shows start, center, end,
        // start, end.
        if (position == getData().size() - 1) {
            helper.getView(R.id.step_bg).setBackgroundResource(R.drawable.ic_step_end);
        }
        ((TextView) helper.getView(R.id.step_des)).setText(item);
        ((TextView) helper.getView(R.id.step_value)).setText(String.valueOf(position + 1));
    }

}
