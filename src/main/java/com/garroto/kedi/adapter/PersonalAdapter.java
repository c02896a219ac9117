/*
 * Binds settings-style rows for the personal screen in one of two modes fixed at construction.
 * Icon mode shows each entry's icon. Distance mode hides the icon and shows the description,
 * except on the row at selectedPosition, which shows "0.0 M". The divider line is hidden only on
 * the row whose title equals the about string. setSelectedPosition only stores the index, so the
 * caller must refresh the list for the change to appear.
 */
package com.garroto.kedi.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.personal.PersonalEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 个性化adapter
 */
public class PersonalAdapter extends BaseQuickAdapter<PersonalEntity, BaseViewHolder> {

    public static final int MODE_ICON = 0;
    public static final int MODE_DISTANCE = 1;

    private int mode;

    /**
     * -1 matches no holder position, so in distance mode every row shows its own description.
     */
    private int selectedPosition = -1;

    public PersonalAdapter(@Nullable List<PersonalEntity> data, int mode) {
        super(R.layout.layout_item_personal, data);
        this.mode = mode;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, PersonalEntity item) {
        if (mode == MODE_DISTANCE) {
            holder.getView(R.id.personal_item_icon).setVisibility(View.GONE);
            if (selectedPosition == holder.getPosition()) {
                holder.setText(R.id.personal_item_des, "0.0 M");
            } else {
                holder.setText(R.id.personal_item_des, item.getDescription());
            }
        } else {
            ((ImageView) holder.getView(R.id.personal_item_arrow)).setPadding(2, 2, 2, 2);
            holder.getView(R.id.personal_item_icon).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.personal_item_icon, item.getIconRes());
        }
        // The match is on localized title text, so it follows whatever the current language's
        // about string is.
        if (item.getTitle().equals(getContext().getString(R.string.personal_about_txt))) {
            holder.setVisible(R.id.personal_item_line, false);
        } else {
            holder.setVisible(R.id.personal_item_line, true);
        }
        holder.setText(R.id.personal_item_title, item.getTitle());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
