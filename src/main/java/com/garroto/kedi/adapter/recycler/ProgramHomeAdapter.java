/*
 * Shows workout program categories as cards. Each card has a name, a remark and a remote image
 * loaded through OtherUtils.loadUrlInto.
 */
package com.garroto.kedi.adapter.recycler;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.sport.ProgramTypeData;
import com.garroto.kedi.utils.OtherUtils;

import org.jetbrains.annotations.NotNull;

public final class ProgramHomeAdapter extends BaseQuickAdapter<ProgramTypeData, BaseViewHolder> {

    public ProgramHomeAdapter() {
        super(R.layout.layout_item_program_type);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ProgramTypeData item) {
        holder.setText(R.id.program_type_name, item.getName())
                .setText(R.id.program_type_remark, item.getRemark());
        // The same dark rounded 6dp drawable is passed for both drawable arguments of loadUrlInto,
        // into the program_type_img view.
        OtherUtils.loadUrlInto(item.getImage(),
                (ImageView) holder.getView(R.id.program_type_img),
                R.drawable.bg_corner_darkgray_6dp,
                R.drawable.bg_corner_darkgray_6dp);
    }
}
