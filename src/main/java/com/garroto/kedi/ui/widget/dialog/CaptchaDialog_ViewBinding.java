/*
 * Connects CaptchaDialog's view fields and click handler to the views in its layout, and undoes
 * that in unbind. The constructor finds the captcha image, the text field and both buttons under
 * the source view. It stores the image and the text field in the dialog and sends clicks on the
 * image and both buttons to CaptchaDialog.onClick. unbind may be called once; it clears the
 * dialog's fields and removes the listeners.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class CaptchaDialog_ViewBinding implements Unbinder {
    private CaptchaDialog target;

    private View captchaImageView;
    private View cancelView;
    private View confirmView;

    @UiThread
    public CaptchaDialog_ViewBinding(CaptchaDialog target) {
        // Uses the dialog's decor view as the root for the lookups, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaptchaDialog_ViewBinding(final CaptchaDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that names the field and method if the id is not in
        // the layout.
        view = Utils.findRequiredView(source, R.id.dialog_captcha_iv, "field 'mCaptchaImageView' and method 'onClick'");
        target.mCaptchaImageView = Utils.castView(view, R.id.dialog_captcha_iv, "field 'mCaptchaImageView'", AppCompatImageView.class);
        captchaImageView = view;
        // DebouncingOnClickListener drops further clicks on bound views until this click has been
        // handled, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCaptchaEditText = Utils.findRequiredViewAsType(source, R.id.dialog_captcha_et, "field 'mCaptchaEditText'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.dialog_cancel_button, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_confirm_button, "method 'onClick'");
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
        CaptchaDialog target = this.target;
        if (target == null) {
            // A second call to unbind throws instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCaptchaImageView = null;
        target.mCaptchaEditText = null;

        captchaImageView.setOnClickListener(null);
        captchaImageView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
