package com.garroto.kedi.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.R;
import com.garroto.kedi.manager.device.MessageDisplay;

/**
 * Toasts and a loading dialog shown on the activity bound last (BaseActivity binds itself in
 * onResume).
 */
final class ToastManager implements MessageDisplay {

    private final Context appContext;
    private Activity activity;
    private ProgressDialog loadingDialog;

    ToastManager(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public void attachActivity(@NonNull Activity activity) {
        if (this.activity != activity) {
            dismiss();
        }
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void toast(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(activity == null ? appContext : activity, message, Toast.LENGTH_SHORT).show();
    }

    private void toastRes(int res) {
        if (res != 0 && res != -1) {
            toast(appContext.getString(res));
        }
    }

    @Override
    public void showInfo(String message) {
        toast(message);
    }

    @Override
    public void showInfoRes(int res) {
        toastRes(res);
    }

    @Override
    public void showWarning(String message) {
        toast(message);
    }

    @Override
    public void showWarningRes(int res) {
        toastRes(res);
    }

    @Override
    public void showTip(String message) {
        toast(message);
    }

    @Override
    public void showTipRes(int res) {
        toastRes(res);
    }

    @Override
    public void showSuccess(String message) {
        toast(message);
    }

    @Override
    public void showSuccessRes(int res) {
        toastRes(res);
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showMessageRes(int res) {
        toastRes(res);
    }

    @Override
    public void showErrorRes(int res) {
        toastRes(res);
    }

    /**
     * A loading dialog on the bound activity; null shows the default loading text.
     */
    @Override
    public void showDialogMessage(@Nullable String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = message == null ? appContext.getString(R.string.progress_loading) : message;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
