/*
 * Binds InputDialog's title and input fields and attaches click listeners to the cancel and
 * confirm buttons. Both listeners forward to the dialog's onClick, which tells the buttons apart
 * by view id. The buttons are not stored on the dialog, so this binder keeps them only so unbind
 * can remove their listeners. Every lookup throws when its id is absent, and the listeners drop
 * rapid repeated clicks.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class InputDialog_ViewBinding implements Unbinder
{
    private InputDialog target;
    private View cancelView, confirmView;

    @UiThread
    public InputDialog_ViewBinding(InputDialog inputDialog)
    {
        // Uses the window's decor view as the search root, so the dialog's content view must be
        // set first.
        this(inputDialog, inputDialog.getWindow().getDecorView());
    }

    @UiThread
    public InputDialog_ViewBinding(InputDialog target, View source)
    {
        this.target = target;

        target.dialog_input_title = Utils.findRequiredViewAsType(source, R.id.dialog_input_title, "field 'dialog_input_title'", AppCompatTextView.class);
        target.dialog_input_value = Utils.findRequiredViewAsType(source, R.id.dialog_input_value, "field 'dialog_input_value'", AppCompatEditText.class);
        // view is reused for both buttons, and each is saved in its own field before reassignment
        // so both can be detached later.
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_cancel_acb, "method 'onClick'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_confirm_acb, "method 'onClick'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        InputDialog target = this.target;
        // Unbinding twice throws instead of being ignored.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dialog_input_title = null;
        target.dialog_input_value = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
