/*
 * Shows a dialog that back press and outside touches cannot cancel. A tap on its hint view calls
 * the optional listener and then dismisses the dialog.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

public final class SafetyKeyDialog extends Dialog {

    private SafetyKeyListener listener;
    public SafetyKeyDialog(@NonNull Activity activity) {
        this(activity, 0);
    }

    public SafetyKeyDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_safety_key);
        ButterKnife.bind(this);
        // This is set in the constructor, so it holds from the first show. A caller can still
        // change it afterwards.
        setCancelable(false);
    }

    public void setSafetyKeyListener(SafetyKeyListener listener){
        this.listener = listener;
    }

    @OnClick({R.id.safety_key_hint})
    public void onClick(View view){
        if(view.getId() == R.id.safety_key_hint) {
            if(listener != null){
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        Window window = getWindow();
        if(window != null){
            // The width is 6/7 of the screen width, so 1080*6/7 = 925 after integer division.
            window.setLayout(OtherUtils.getScreenWidth(getContext()) * 6 /7,  window.getAttributes().height );
        }
    }

    public interface SafetyKeyListener{
        void onConfirm();
    }
}
