/*
 * Connects a LinkStepOneFragment to its layout: the constructor fills the fragment's email edit,
 * get-code button, back image and title fields, and routes clicks on the button and the back image
 * to the fragment's onclick. unbind may run only once; it clears those fields and removes both
 * listeners.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class LinkStepOneFragment_ViewBinding implements Unbinder {
    private LinkStepOneFragment target;
    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View getCodeView;
    private View backView;

    @UiThread
    public LinkStepOneFragment_ViewBinding(final LinkStepOneFragment target, View source) {
        this.target = target;
        target.forget_one_email = Utils.findRequiredViewAsType(source, R.id.link_one_email, "field 'forget_one_email'", AppCompatEditText.class);

        // A missing required id fails at bind time with an error that quotes this description.
        View view1 = Utils.findRequiredView(source, R.id.link_one_get_code, "field 'forget_one_get_code' and method 'onclick'");
        target.forget_one_get_code = Utils.castView(view1, R.id.link_one_get_code, "field 'forget_one_get_code'", AppCompatButton.class);
        getCodeView = view1;
        // Debounced, so a rapid second tap does not send a second code request.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
        target.back_title_img = Utils.castView(view2, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
        backView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

        target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LinkStepOneFragment target = this.target;
        // The first call nulls the target, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forget_one_email = null;
        target.forget_one_get_code = null;
        target.back_title_img = null;
        target.back_title_txt = null;

        // Listeners are removed so the views no longer reference the fragment after unbind.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
