/*
 * Connects ConfirmDialog's title, message and two button fields to views in its layout, and sends
 * clicks on both buttons to ConfirmDialog.onClick. The views are looked up under the dialog's
 * decor view, so the constructor must run after setContentView. unbind clears all four fields and
 * removes both listeners, and it may be called only once.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public ConfirmDialog_ViewBinding(ConfirmDialog target) {
        // Uses the dialog's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
        this.target = target;

        View view;
        target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_hint_content, "field 'mDialogContent'", AppCompatTextView.class);
        // One lookup serves as both the bound cancel button field and the click source;
        // findRequiredView throws if the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.dialog_cancel_acb, "field 'mCancelButton' and method 'onClick'");
        target.mCancelButton = Utils.castView(view, R.id.dialog_cancel_acb, "field 'mCancelButton'", AppCompatButton.class);
        cancelView = view;
        // The debouncing listener drops further clicks on bound views until this click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.dialog_title_content = Utils.findRequiredViewAsType(source, R.id.dialog_title_content, "field 'dialog_title_content'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_confirm_acb, "field 'mConfirmButton' and method 'onClick'");
        target.mConfirmButton = Utils.castView(view, R.id.dialog_confirm_acb, "field 'mConfirmButton'", AppCompatButton.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDialog target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDialogContent = null;
        target.mCancelButton = null;
        target.dialog_title_content = null;
        target.mConfirmButton = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
