/*
 * Connects a LinkStepTwoFragment to its layout: the constructor fills the code input, confirm
 * button, resend text, value text, back image and title text fields. It routes clicks on confirm,
 * resend and the back image to the fragment's onclick, which switches on the view id. unbind may
 * run only once; it nulls all six fields and removes the three listeners.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.viewgroup.inputcode.InputCodeView;

public class LinkStepTwoFragment_ViewBinding implements Unbinder {
    private LinkStepTwoFragment target;

    /**
     * The clickable views are kept only for unbind to detach their listeners; confirmView,
     * resendView and backView hold confirm, resend and back.
     */
    private View confirmView;

    private View resendView;

    private View backView;

    @UiThread
    public LinkStepTwoFragment_ViewBinding(final LinkStepTwoFragment target, View view) {
        this.target = target;
        // The code input is looked up as an InputCodeView; a missing or differently typed view
        // fails binding with an error quoting the description.
        target.code_edit = Utils.findRequiredViewAsType(view, R.id.link_two_code, "field 'code_edit'", InputCodeView.class);
        View view1 = Utils.findRequiredView(view, R.id.link_two_confirm, "field 'forget_two_confirm' and method 'onclick'");
        target.forget_two_confirm = Utils.castView(view1, R.id.link_two_confirm, "field 'forget_two_confirm'", AppCompatButton.class);
        confirmView = view1;
        // Debounced so a quick double tap on confirm does not submit the code twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

        View view2 = Utils.findRequiredView(view, R.id.link_two_reSend, "field 'forget_two_reSend' and method 'onclick'");
        target.forget_two_reSend = Utils.castView(view2, R.id.link_two_reSend, "field 'forget_two_reSend'", AppCompatTextView.class);
        resendView = view2;
        // Debounced the same way, so a double tap on resend requests one code.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

        target.forget_two_email = Utils.findRequiredViewAsType(view, R.id.link_two_email, "field 'forget_two_email'", AppCompatTextView.class);
        View view3 = Utils.findRequiredView(view, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
        target.back_title_img = Utils.castView(view3, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
        backView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

        target.back_title_txt = Utils.findRequiredViewAsType(view, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LinkStepTwoFragment target = this.target;
        // The first unbind nulls the target, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.code_edit = null;
        target.forget_two_confirm = null;
        target.forget_two_reSend = null;
        target.forget_two_email = null;
        target.back_title_img = null;
        target.back_title_txt = null;

        // Removing the listeners stops the views from holding the fragment through the click
        // callbacks.
        confirmView.setOnClickListener(null);
        confirmView = null;
        resendView.setOnClickListener(null);
        resendView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
