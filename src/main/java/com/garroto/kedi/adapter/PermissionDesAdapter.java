/*
 * Shows a plain list of permission description strings, binding each string unchanged into the
 * permission_des_item text view of layout_permission_des.
 */
package com.garroto.kedi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;

import org.jetbrains.annotations.NotNull;

public class PermissionDesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PermissionDesAdapter() {
        super(R.layout.layout_permission_des);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        helper.setText(R.id.permission_des_item, item);
    }
}
