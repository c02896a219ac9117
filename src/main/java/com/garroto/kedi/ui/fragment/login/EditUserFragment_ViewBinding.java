/*
 * Binds EditUserFragment to its layout. The constructor finds the title, avatar, gender, name,
 * nickname, email, password, birthday, height, weight, location, gender list and join button views
 * and assigns them to the fragment's fields. It also routes clicks on seven views to the
 * fragment's single onClick through debouncing listeners. unbind clears every field and listener,
 * and it can succeed only once.
 */
package com.garroto.kedi.ui.fragment.login;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

/**
 * It has no parent binding, so it binds and clears every field itself.
 */
public final class EditUserFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second unbind then throws.
     */
    private EditUserFragment target;

    /**
     * These seven view fields keep the click targets so unbind can remove their listeners later.
     */
    private View avatarIconView;

    private View locationView;

    private View joinButtonView;

    private View birthdayRootView;

    private View heightRootView;

    private View weightRootView;

    private View genderRootView;

    @UiThread
    public EditUserFragment_ViewBinding(final EditUserFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups: each throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
        target.back_title_img = Utils.findRequiredViewAsType(source, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
        // Views that are both fields and click targets are found once, cast for the field, and
        // also kept for listener removal.
        view = Utils.findRequiredView(source, R.id.edit_avatar_icon, "field 'edit_avatar_icon' and method 'onClick'");
        target.edit_avatar_icon = Utils.castView(view, R.id.edit_avatar_icon, "field 'edit_avatar_icon'", AppCompatImageView.class);
        avatarIconView = view;
        // Every listener forwards to the same onClick, which has to tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edit_man = Utils.findRequiredViewAsType(source, R.id.edit_man, "field 'edit_man'", AppCompatTextView.class);
        target.edit_woman = Utils.findRequiredViewAsType(source, R.id.edit_woman, "field 'edit_woman'", AppCompatTextView.class);
        target.edit_not_sya = Utils.findRequiredViewAsType(source, R.id.edit_not_sya, "field 'edit_not_sya'", AppCompatTextView.class);
        target.edit_first_name_text = Utils.findRequiredViewAsType(source, R.id.edit_first_name_text, "field 'edit_first_name_text'", AppCompatEditText.class);
        target.edit_last_name_text = Utils.findRequiredViewAsType(source, R.id.edit_last_name_text, "field 'edit_last_name_text'", AppCompatEditText.class);
        target.edit_nickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'edit_nickname'", AppCompatEditText.class);
        target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", AppCompatEditText.class);
        target.edit_pw = Utils.findRequiredViewAsType(source, R.id.edit_pw, "field 'edit_pw'", AppCompatEditText.class);
        target.edit_birthday = Utils.findRequiredViewAsType(source, R.id.edit_birthday, "field 'edit_birthday'", AppCompatTextView.class);
        target.edit_height = Utils.findRequiredViewAsType(source, R.id.edit_height, "field 'edit_height'", AppCompatTextView.class);
        target.edit_weight = Utils.findRequiredViewAsType(source, R.id.edit_weight, "field 'edit_weight'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.edit_location, "field 'edit_location' and method 'onClick'");
        target.edit_location = Utils.castView(view, R.id.edit_location, "field 'edit_location'", AppCompatTextView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edit_gender = Utils.findRequiredViewAsType(source, R.id.edit_gender, "field 'edit_gender'", AppCompatTextView.class);
        target.gender_recycler = Utils.findRequiredViewAsType(source, R.id.gender_recycler, "field 'gender_recycler'", RecyclerView.class);
        // The join button is bound the same way as the avatar and location: as a field and as a
        // click target.
        view = Utils.findRequiredView(source, R.id.join_button, "field 'join_button' and method 'onClick'");
        target.join_button = Utils.castView(view, R.id.join_button, "field 'join_button'", AppCompatButton.class);
        joinButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The birthday, height, weight and gender rows are click targets only; their text views
        // are bound separately as fields.
        view = Utils.findRequiredView(source, R.id.edit_birthday_root, "method 'onClick'");
        birthdayRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_height_root, "method 'onClick'");
        heightRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_weight_root, "method 'onClick'");
        weightRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_gender_root, "method 'onClick'");
        genderRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is taken so the fields can still be cleared after the binding's own
        // reference is set to null.
        EditUserFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling first means a repeated unbind hits the exception above instead of clearing
        // again.
        this.target = null;

        // Clearing the fields drops the fragment's references to views of the old layout.
        target.back_title_txt = null;
        target.back_title_img = null;
        target.edit_avatar_icon = null;
        target.edit_man = null;
        target.edit_woman = null;
        target.edit_not_sya = null;
        target.edit_first_name_text = null;
        target.edit_last_name_text = null;
        target.edit_nickname = null;
        target.edit_email = null;
        target.edit_pw = null;
        target.edit_birthday = null;
        target.edit_height = null;
        target.edit_weight = null;
        target.edit_location = null;
        target.edit_gender = null;
        target.gender_recycler = null;
        target.join_button = null;

        // Each listener is detached so the views no longer reach the fragment through the listener
        // objects.
        avatarIconView.setOnClickListener(null);
        avatarIconView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        joinButtonView.setOnClickListener(null);
        joinButtonView = null;
        birthdayRootView.setOnClickListener(null);
        birthdayRootView = null;
        heightRootView.setOnClickListener(null);
        heightRootView = null;
        weightRootView.setOnClickListener(null);
        weightRootView = null;
        genderRootView.setOnClickListener(null);
        genderRootView = null;
    }
}
