/*
 * Backs the password-reset and phone-rebinding screens. resetPassword, verifyCaptcha and
 * changePhone show a loading dialog and send their request with this view model as handler.
 * onResponse closes the dialog and publishes the reply by request code to successFlag, sendResult
 * or phoneData. A one-second Timer posts the verification-code countdown from a background thread;
 * beginCountdown starts it, and stopCountdown or onCleared cancels it.
 */
package com.garroto.kedi.viewmodel.profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.ChangePhoneRequest;
import com.garroto.kedi.entity.network.bean.input.VerifyRequest;
import com.garroto.kedi.entity.network.bean.output.ChangePhoneData;
import com.garroto.kedi.manager.device.ResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

public final class ChangePSWViewModel extends BaseViewModel {

    /**
     * Seconds left before another code can be requested; 0 means idle.
     */
    private final MutableLiveData<Integer> countdown = new MutableLiveData<>();
    private final MutableLiveData<Object> sendResult = new MutableLiveData<>();
    private final MutableLiveData<ChangePhoneData> phoneData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> successFlag = new MutableLiveData<>();

    /**
     * Holds the last timer started; a countdown that reaches 0 cancels its timer but leaves it
     * here, and only stopCountdown nulls the field.
     */
    private Timer countdownTimer;
    private int countdownSeconds;

    public ChangePSWViewModel() {
        super();

        // Start at 0 so observers see the idle state before any countdown.
        countdown.setValue(0);

    }

    /**
     * Delay 0 posts 59 immediately; after 60 ticks it posts 0 and cancels itself. A running
     * timer is cancelled first, so a second request does not double the speed.
     */
    private void startCountdown() {
        stopCountdown();
        // The task captures this local timer, so it cancels only its own timer even if a later
        // start has replaced countdownTimer.
        final Timer timer = new Timer();
        countdownTimer = timer;
        countdownSeconds = 60;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 更新界面要手动 post
                countdownSeconds--;
                // postValue because the task runs on the Timer thread, where setValue would throw.
                countdown.postValue(countdownSeconds);

                // countdownTimer still points at this finished timer afterwards; a later
                // stopCountdown cancels it again, which Timer allows.
                if (countdownSeconds == 0) {
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    // 重置密码
    public void resetPassword(@NonNull String code, @NonNull String account, @NonNull String password) {
        getMessagePresenter().showDialogMessage(null);

        getApiCaller().resetPassword(code, account, password, this);

    }

    // 校验验证码
    public void verifyCaptcha(@Nullable String imgCode, @NonNull String account, int type,
                              @Nullable String uuid, @Nullable ResponseHandler handler) {
        getMessagePresenter().showDialogMessage(null);

        VerifyRequest request = new VerifyRequest(imgCode, account, type, uuid);

        // With a null handler the reply goes through this class's onResponse; otherwise the given
        // handler receives it instead.
        getApiCaller().sendVerifyCode(request, handler == null ? this : handler);
    }

    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onCleared() {
        stopCountdown();
        super.onCleared();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        // Dismiss first so the dialog closes whatever the reply is.
        getMessagePresenter().dismiss();

        if (super.onResponse(arg, what)) {
            return true;
        }

        // Unchecked cast: a reply that is not a ResponseBean throws ClassCastException here.
        ResponseBean<Object> bean = (ResponseBean<Object>) arg;
        switch (what) {

            case 8: {
                // Code 8 ignores the payload and only signals success with true.
                successFlag.setValue(true);
                return true;
            }

            // 获取验证码
            case 10: {
                // Code 10 publishes the whole bean rather than its data and returns false.
                sendResult.setValue(arg);
                return false;
            }

            case 34: {
                // Code 34 carries ChangePhoneData; another payload type throws ClassCastException.
                phoneData.setValue((ChangePhoneData) bean.getData());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(Throwable throwable, int what) {
        // Close the dialog on failure too before the base class handles the error.
        getMessagePresenter().dismiss();

        return super.onFailure(throwable, what);
    }

    public void changePhone(ChangePhoneRequest request) {
        getMessagePresenter().showDialogMessage(null);

        // The request is sent as given; its reply reaches onResponse and is routed by request
        // code.
        getApiCaller().changeBindAccount(request, this);
    }

    public void beginCountdown() {
        startCountdown();
    }

    public MutableLiveData<ChangePhoneData> getPhoneData() {
        return phoneData;
    }

    public MutableLiveData<Object> getSendResult() {
        return sendResult;
    }

    public MutableLiveData<Boolean> getSuccessFlag() {
        return successFlag;
    }

    public MutableLiveData<Integer> getCountdown() {
        return countdown;
    }
}
