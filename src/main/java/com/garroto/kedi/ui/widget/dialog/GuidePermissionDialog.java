/*
 * Shows a non-cancelable dialog with an animated asset GIF, a description string and one button
 * whose click goes to an optional confirm listener. The constructor sets the layout and binds the
 * three view fields, so setDescription and showAssetImage can be called before show. onCreate then
 * makes the window background transparent, blocks cancelling and loads the default GIF. Clicking
 * the button does not dismiss the dialog, so the listener or the caller has to close it.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garroto.kedi.R;
import com.garroto.kedi.manager.Application;

public class GuidePermissionDialog extends Dialog
{
    @BindView(R.id.guide_permission_img)
    AppCompatImageView guide_permission_img;
    @BindView(R.id.guide_permission_des)
    AppCompatTextView guide_permission_des;
    @BindView(R.id.guide_permission_next)
    AppCompatButton guide_permission_next;

    private ConfirmDialogListener confirmListener;

    public GuidePermissionDialog(@NonNull Activity context) {
        this(context, 0);
    }

    public GuidePermissionDialog(@NonNull Activity context, int themeResId)
    {
        super(context, themeResId);
        setContentView(R.layout.dialog_guide_permission);
        ButterKnife.bind(this);
    }

    /**
     * Exposes the button so callers can change its text or state directly.
     */
    public AppCompatButton getGuidePermissionNext()
    {
        return guide_permission_next;
    }

    public void setConfirmListener(ConfirmDialogListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    public void showAssetImage(String assetPath)
    {
        String path = "file:///android_asset/" + assetPath;
        Glide.with(Application.getInstance())
                .asGif()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(guide_permission_img);
    }

    public void setDescription(@StringRes int strResId)
    {
        guide_permission_des.setText(strResId);
    }

    @OnClick({R.id.guide_permission_next})
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.guide_permission_next: {
                if (confirmListener != null)
                {
                    confirmListener.onConfirm();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getWindow() != null)
        {
            getWindow().setBackgroundDrawableResource(R.color.TransColor);
        }
        // With cancelling blocked, back presses and outside touches leave the dialog open, and
        // only dismiss closes it.
        setCancelable(false);
        // onCreate runs on the first show, so this default image replaces any showAssetImage call
        // made before then.
        showAssetImage("close_1.gif");
    }

    public interface ConfirmDialogListener
    {
        void onConfirm();
    }
}
