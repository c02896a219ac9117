/*
 * Connects an AccountFragment to the views of its inflated layout. The constructor fills the six
 * view fields the fragment reads and gives eight views a debouncing click listener that forwards
 * to the fragment's onclick. The password row is both a field and a click source, while the other
 * seven click sources are held only here. unbind may be called once; it nulls the fragment fields
 * and detaches every listener.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and a second unbind detects that null.
     */
    private AccountFragment target;

    /**
     * Every clicked view is kept here so unbind can clear its listener, including those the
     * fragment never stores.
     */
    private View viewAccountPswRoot;
    private View viewBackTitleImg;
    private View viewAccountExitRoot;
    private View viewAccountLogoutRoot;
    private View viewAccountEmailRoot;
    private View viewAccountQqRoot;
    private View viewAccountWxRoot;
    private View viewAccountWbRoot;

    /**
     * Must run on the main thread. Each lookup throws IllegalStateException naming the field or
     * method when the id is missing or the view has the wrong class. The description strings only
     * feed those messages.
     */
    @UiThread
    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        View view;
        target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
        target.account_email = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'account_email'", AppCompatTextView.class);
        // Found untyped first, so the same View can be cast into the fragment field and also
        // receive a listener.
        view = Utils.findRequiredView(source, R.id.account_psw_root, "field 'account_psw_root' and method 'onclick'");
        target.account_psw_root = Utils.castView(view, R.id.account_psw_root, "field 'account_psw_root'", ConstraintLayout.class);
        this.viewAccountPswRoot = view;
        // The debouncing listener lets one click through and drops quick repeats until it
        // re-enables. The fragment tells the eight sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.account_wx = Utils.findRequiredViewAsType(source, R.id.account_wx, "field 'account_wx'", AppCompatTextView.class);
        target.account_qq = Utils.findRequiredViewAsType(source, R.id.account_qq, "field 'account_qq'", AppCompatTextView.class);
        target.account_wb = Utils.findRequiredViewAsType(source, R.id.account_wb, "field 'account_wb'", AppCompatTextView.class);
        // These rows are bound for clicks only, with no field in the fragment.
        view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onclick'");
        this.viewBackTitleImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_exit_root, "method 'onclick'");
        this.viewAccountExitRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_logout_root, "method 'onclick'");
        this.viewAccountLogoutRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_email_root, "method 'onclick'");
        this.viewAccountEmailRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_wx_root, "method 'onclick'");
        this.viewAccountWxRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_qq_root, "method 'onclick'");
        this.viewAccountQqRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_wb_root, "method 'onclick'");
        this.viewAccountWbRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountFragment target = this.target;
        // A null target means bindings were already cleared, and repeating unbind is treated as an
        // error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the fragment's view fields lets the destroyed view hierarchy be collected
            // while the fragment instance survives.
            this.target = null;
            target.back_title_txt = null;
            target.account_email = null;
            target.account_psw_root = null;
            target.account_wx = null;
            target.account_qq = null;
            target.account_wb = null;
            // Each listener captures the fragment, so it is removed from its view before the
            // reference here is dropped.
            this.viewAccountPswRoot.setOnClickListener(null);
            this.viewAccountPswRoot = null;
            this.viewBackTitleImg.setOnClickListener(null);
            this.viewBackTitleImg = null;
            this.viewAccountExitRoot.setOnClickListener(null);
            this.viewAccountExitRoot = null;
            this.viewAccountLogoutRoot.setOnClickListener(null);
            this.viewAccountLogoutRoot = null;
            this.viewAccountEmailRoot.setOnClickListener(null);
            this.viewAccountEmailRoot = null;
            this.viewAccountWxRoot.setOnClickListener(null);
            this.viewAccountWxRoot = null;
            this.viewAccountQqRoot.setOnClickListener(null);
            this.viewAccountQqRoot = null;
            this.viewAccountWbRoot.setOnClickListener(null);
            this.viewAccountWbRoot = null;
        }
    }
}
