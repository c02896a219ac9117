/*
 * Connects a SportPermissionFragment to its inflated layout. The constructor finds the title text
 * and the RecyclerView and stores them in the fragment's fields, then wires the back image so that
 * taps reach the fragment's onClick. unbind reverses this, must come after the constructor, and
 * may run only once.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class SportPermissionFragment_ViewBinding implements Unbinder {
    private SportPermissionFragment target;

    /**
     * Kept only so that unbind can detach the click listener, because the fragment holds no field
     * for the back image.
     */
    private View backTitleImgView;

    @UiThread
    public SportPermissionFragment_ViewBinding(SportPermissionFragment target, View source) {
        this.target = target;

        View view;
        target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onClick'");
        backTitleImgView = view;
        // The debouncing listener drops a tap that comes right after another, so a quick double
        // tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SportPermissionFragment target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_title_txt = null;
        target.mRecyclerView = null;

        backTitleImgView.setOnClickListener(null);
        backTitleImgView = null;
    }
}
