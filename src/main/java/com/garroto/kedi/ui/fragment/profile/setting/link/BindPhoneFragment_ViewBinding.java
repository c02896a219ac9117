/*
 * Wires a BindPhoneFragment to its layout: the constructor looks up the two edit fields, the
 * button, the get-captcha text and the title text into the fragment's fields, and sends clicks on
 * the button, the get-captcha text and the back image to the fragment's single onClick, which
 * tells them apart by view. unbind may run at most once after construction; it nulls the
 * fragment's view fields and detaches the three listeners so neither side keeps the other's views.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class BindPhoneFragment_ViewBinding implements Unbinder {
    private BindPhoneFragment target;

    /**
     * Held only so unbind can detach its click listener; captchaView and backView are kept for the
     * same reason.
     */
    private View buttonView;

    private View captchaView;

    private View backView;

    @UiThread
    public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View view) {
        this.target = target;

        target.bind_phone_account_edit = Utils.findRequiredViewAsType(view, R.id.bind_phone_account_edit, "field 'bind_phone_account_edit'", AppCompatEditText.class);
        target.bind_phone_verify_edit = Utils.findRequiredViewAsType(view, R.id.bind_phone_verify_edit, "field 'bind_phone_verify_edit'", AppCompatEditText.class);
        // findRequiredView fails with an error quoting this description when the id is absent, so
        // the layout must contain every id looked up here.
        View view1 = Utils.findRequiredView(view, R.id.bind_phone_button, "field 'bind_phone_button' and method 'onClick'");
        target.bind_phone_button = Utils.castView(view1, R.id.bind_phone_button, "field 'bind_phone_button'", AppCompatButton.class);
        buttonView = view1;
        // The debouncing listener drops rapid repeat clicks, so a double tap reaches onClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.back_title_txt = Utils.findRequiredViewAsType(view, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);

        View view2 = Utils.findRequiredView(view, R.id.bind_phone_get_captcha, "field 'bind_phone_get_captcha' and method 'onClick'");
        target.bind_phone_get_captcha = Utils.castView(view2, R.id.bind_phone_get_captcha, "field 'bind_phone_get_captcha'", AppCompatTextView.class);
        captchaView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The back image is bound for clicks only; the fragment gets no field for it.
        View view3 = Utils.findRequiredView(view, R.id.back_title_img, "method 'onClick'");
        backView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneFragment target = this.target;
        // A second unbind throws, since the first one clears the target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bind_phone_account_edit = null;
        target.bind_phone_verify_edit = null;
        target.bind_phone_button = null;
        target.back_title_txt = null;
        target.bind_phone_get_captcha = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
        captchaView.setOnClickListener(null);
        captchaView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
