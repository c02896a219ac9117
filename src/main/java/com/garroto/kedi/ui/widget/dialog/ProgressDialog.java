/*
 * Shows a progress dialog whose only bound view is a text view that the caller fills through
 * getContentView.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

public final class ProgressDialog extends Dialog {

    @BindView(R.id.dialog_content_acb)
    AppCompatTextView mContentTv;

    public ProgressDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_progress);
        ButterKnife.bind(this);
    }

    /**
     * The caller sets the progress message on this view. It is bound in the constructor, so it is
     * usable before show.
     */
    public AppCompatTextView getContentView() {
        return mContentTv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The width is 4/5 of the screen width, so 1080 gives 864. The height stays at the
            // window's current value.
            window.setLayout(OtherUtils.getScreenWidth(getContext()) * 4 / 5, window.getAttributes().height);
        }
    }

}
