/*
 * Shows user-facing messages in four kinds (info, warning, tip and success) plus plain messages,
 * each taking either a String or a @StringRes id. Errors are offered only as a resource id.
 * attachActivity supplies the host Activity, and showDialogMessage accepts a null message.
 */
package com.garroto.kedi.manager.device;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Message display interface
 */
public interface MessageDisplay {
    void attachActivity(@NonNull Activity activity);

    void dismiss();

    void showInfo(String message);

    void showInfoRes(@StringRes int res);

    void showWarning(String message);

    void showWarningRes(@StringRes int res);

    void showTip(String message);

    void showTipRes(@StringRes int res);

    void showSuccess(String message);

    void showSuccessRes(@StringRes int res);

    void showMessage(String message);

    void showMessageRes(@StringRes int res);

    void showErrorRes(@StringRes int res);

    void showDialogMessage(@Nullable String message);
}
