/*
 * Binds LockScreenActivity's annotated view fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, the two-argument one
 * any given root; each findRequiredViewAsType lookup fails if the id is missing or the view has
 * another type.
 */
package com.garroto.kedi.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.SlidingFinishLayout;

public class LockScreenActivity_ViewBinding implements Unbinder {
    private LockScreenActivity target;

    @UiThread
    public LockScreenActivity_ViewBinding(LockScreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
        this.target = target;

        target.lock_screen_dis_value = Utils.findRequiredViewAsType(source, R.id.lock_screen_dis_value, "field 'lock_screen_dis_value'", AppCompatTextView.class);
        target.lock_screen_time_value = Utils.findRequiredViewAsType(source, R.id.lock_screen_time_value, "field 'lock_screen_time_value'", AppCompatTextView.class);
        target.lock_screen_heart_value = Utils.findRequiredViewAsType(source, R.id.lock_screen_heart_value, "field 'lock_screen_heart_value'", AppCompatTextView.class);
        // lock_screen_img is bound as a text view, so the layout's element with that id must be an
        // AppCompatTextView or the lookup fails.
        target.lock_screen_img = Utils.findRequiredViewAsType(source, R.id.lock_screen_img, "field 'lock_screen_img'", AppCompatTextView.class);

        target.lock_time = Utils.findRequiredViewAsType(source, R.id.lock_time, "field 'lock_time'", AppCompatTextView.class);
        target.lock_date = Utils.findRequiredViewAsType(source, R.id.lock_date, "field 'lock_date'", AppCompatTextView.class);
        target.vLockRoot = Utils.findRequiredViewAsType(source, R.id.lock_root, "field 'vLockRoot'", SlidingFinishLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LockScreenActivity target = this.target;
        // unbind may run only once: the target is dropped before the fields are nulled, so a
        // second call throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lock_screen_dis_value =null;
        target.lock_screen_time_value =null;
        target.lock_screen_heart_value =null;
        target.lock_screen_img =null;
        target.lock_time =null;
        target.lock_date =null;
        target.vLockRoot =null;
    }
}
