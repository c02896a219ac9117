/*
 * Renders permission explanation cards. Each row shows an entity's name and tip message and, when
 * the entity carries a permission array, fills a nested three-column grid with a new
 * PermissionStepAdapter that numbers and styles each step. Taps on the item_all view reach
 * whatever child-click listener the host registers.
 */
package com.garroto.kedi.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.personal.PermissionEntity;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限说明
 */
public class PermissionAdapter extends BaseQuickAdapter<PermissionEntity, BaseViewHolder> {

    public PermissionAdapter(@Nullable List<PermissionEntity> data) {
        super(R.layout.layout_item_permission);
        // Registering item_all routes taps on that view, in every bound row, to the host's
        // child-click listener.
        addChildClickViewIds(R.id.item_all);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PermissionEntity item) {
        ((TextView) holder.getView(R.id.item_title)).setText(item.getName());
        ((TextView) holder.getView(R.id.item_des)).setText(item.getTipMessage());
        RecyclerView stepGridView = holder.getView(R.id.mStepGridView);
        if (item.getPermissions() != null) {
            // Three columns match PermissionStepAdapter, which picks start, center or end artwork
            // from the position modulo 3.
            stepGridView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            List<String> s = Arrays.asList(item.getPermissions());
            // A new step adapter is created on every bind, so each row's grid holds only that
            // item's steps; setList then replaces the adapter's empty list with them.
            PermissionStepAdapter permissionStepAdapter = new PermissionStepAdapter(new ArrayList<>());
            stepGridView.setAdapter(permissionStepAdapter);
            permissionStepAdapter.setList(s);
        }
    }
}
