/*
 * Drives the login, registration and verification flows: most public actions show a progress
 * dialog and send one request through the API caller, and onResponse dismisses that dialog and
 * routes the reply by request code into a LiveData. A separately started timer posts a 60-second
 * countdown once per second from a background thread. Third-party login keeps the platform name
 * and raw profile JSON in a field between buildThirdPartyInfo and the code 9 reply, so that field
 * must be filled before the reply arrives.
 */
package com.garroto.kedi.viewmodel.login;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.StaticResourceData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.OnKeyLoginRequest;
import com.garroto.kedi.entity.network.bean.input.VerifyRequest;
import com.garroto.kedi.entity.network.bean.output.CaptchaData;
import com.garroto.kedi.entity.network.bean.output.LoginData;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class LoginViewModel extends BaseViewModel {

    private final MutableLiveData<Integer> countdownSeconds = new MutableLiveData<>();
    private final MutableLiveData<LoginData> passwordLoginResult = new MutableLiveData<>();
    private final MutableLiveData<LoginData> loginData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> passwordReset = new MutableLiveData<>();
    private final MutableLiveData<Object> captchaSent = new MutableLiveData<>();
    private final MutableLiveData<Object> captchaRetry = new MutableLiveData<>();
    private final MutableLiveData<CaptchaData> captcha = new MutableLiveData<>();
    private final MutableLiveData<Object> userInfoSaved = new MutableLiveData<>();
    private final MutableLiveData<Object> verifyResult = new MutableLiveData<>();
    private final MutableLiveData<Object> bindResult = new MutableLiveData<>();
    private final MutableLiveData<Object> removeAccountResult = new MutableLiveData<>();
    /**
     * Seconds left; changed only inside the timer task and reset to 60 by startTimer.
     */
    private int countdown;
    private Timer countdownTimer;
    /**
     * Account type and profile JSON from the latest third-party login attempt; read by the code 9
     * response to annotate the LoginData.
     */
    private Pair<String, String> thirdPartyInfo;

    public LoginViewModel() {
        // Starts at 0 so observers have a value before any countdown runs.
        countdownSeconds.setValue(0);
    }

    @Override
    public boolean onResponse(@NonNull Object o, int requestCode) {
        // Dismissed before the base check, so the dialog closes even when the base class claims
        // the response.
        getMessagePresenter().dismiss();
        if(super.onResponse(o, requestCode)) return true;
        @SuppressWarnings("unchecked") ResponseBean<Object> responseBean = (ResponseBean<Object>)o;
        switch (requestCode) {
            case 2:
                captcha.setValue((CaptchaData)responseBean.getData());
                return true;
            case 4:
                loginData.setValue((LoginData)responseBean.getData());
                return true;
            case 5:
                passwordLoginResult.setValue((LoginData)responseBean.getData());
                return true;
            case 8:
                passwordReset.setValue(true);
                return true;
            case 9:
                // Third-party login: the stored platform pair is attached before publishing, and
                // the result shares loginData with code 4.
                LoginData data = (LoginData)responseBean.getData();
                data.setPair(thirdPartyInfo);
                loginData.setValue(data);
                return true;
            case 10:
                LogUtils.error("验证码请求成功");
                // Codes 10, 11, 21, 25 and 19 publish the whole response object rather than its
                // data, and then fall through to return false.
                captchaSent.setValue(o);
                break;
            case 11:
                userInfoSaved.setValue(o);
                break;
            case 21:
                bindResult.setValue(o);
                break;
            case 25:
                verifyResult.setValue(o);
                break;
            case 19:
                removeAccountResult.setValue(o);
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(Throwable t, int requestCode) {
        getMessagePresenter().dismiss();
        return super.onFailure(t, requestCode);
    }

    @Override
    protected void onResponseCodeError(int requestCode) {
        super.onResponseCodeError(requestCode);
        // Only a code error on request 10 triggers captchaRetry; observers receive a new Object
        // each time.
        if(requestCode == 10) captchaRetry.setValue(new Object());
    }

    public MutableLiveData<CaptchaData> getCaptcha() {
        return captcha;
    }

    public MutableLiveData<Object> getVerifyResult() {
        return verifyResult;
    }

    public MutableLiveData<Object> getCaptchaSent() {
        return captchaSent;
    }

    public MutableLiveData<Boolean> getPasswordReset() {
        return passwordReset;
    }

    public MutableLiveData<LoginData> getLoginData() {
        return loginData;
    }

    public MutableLiveData<LoginData> getPasswordLoginResult() {
        return passwordLoginResult;
    }

    public MutableLiveData<Integer> getCountdownSeconds() {
        return countdownSeconds;
    }

    private Pair<Pair<String, String>, String> buildThirdPartyInfo(SHARE_MEDIA platform, Map<String, String> info) {
        String uid = "";
        String nickName = "";
        String accountType = "";
        // Only QQ, WEIXIN and SINA fill the fields; any other platform leaves uid, nickName and
        // accountType as empty strings, so an empty uid gets encrypted.
        switch (platform) {
            case QQ:
                accountType = "qq";
                uid = info.get("uid");
                nickName = info.get("name");
                break;
            case WEIXIN:
                accountType = "wechat";
                uid = info.get("uid");
                nickName = info.get("name");
                break;
            case SINA:
                accountType = "weibo";
                uid = info.get("uid");
                nickName = info.get("name");
                break;
        }
        // Must be set before the request goes out, since the code 9 reply reads it.
        thirdPartyInfo = new Pair<>(accountType, OtherUtils.toJson(info));
        // Result shape: ((encrypted uid, account type), nickname), unpacked in loginThirdParty.
        return new Pair<>(new Pair<>(RsaUtils.encrypt(uid), accountType), nickName);
    }

    private void startTimer() {
        LogUtils.error("验证码请求成功：startTimer");
        // Any running timer is cancelled first, so calling this twice restarts from 60 instead of
        // running two countdowns at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdown = 60;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                // Uses postValue because the task runs on the Timer's own thread, not the main
                // thread.
                countdownSeconds.postValue(countdown);
                // Read into a local so the null check and the cancel use the same reference even
                // if stopCountdown clears the field in the meantime.
                Timer timer = countdownTimer;
                if (countdown == 0 && timer != null) {
                    timer.cancel();
                    countdownTimer = null;
                }
            }
        };

        // No initial delay and a 1000 ms period: the first tick posts 59 at once, and the
        // sixtieth, about 59 s later, posts 0 and stops the timer.
        countdownTimer.schedule(task, 0, 1000);
    }

    public void loginWithPassword(String account, @NonNull String password, String code) {
        getMessagePresenter().showDialogMessage(null);
        getApiCaller().login(account, password, code, this);
    }

    public MutableLiveData<Object> getUserInfoSaved() {
        return userInfoSaved;
    }

    public void loginOneKey(String accessToken, @NonNull String outId) {
        getMessagePresenter().showDialogMessage(null);
        OnKeyLoginRequest loginRequest = new OnKeyLoginRequest();
        loginRequest.setAccessToken(accessToken);
        loginRequest.setOutId(outId);
        getApiCaller().loginOneKey(loginRequest, this);
    }

    public void registerAccount(@NonNull String code, @NonNull String account, @NonNull String password, String registrationId, String inviteCode) {
        getMessagePresenter().showDialogMessage(null);
        getApiCaller().register(code, account, password, registrationId, inviteCode, this);
    }

    public void loadStaticResource(@NonNull ResponseHandler responseHandler) {
        // Cached items go to the handler immediately with request code 7 and no dialog; only the
        // network path shows the dialog.
        if(StaticResourceData.getItems() != null) {
            ResponseBean<Object> responseBean = new ResponseBean<>();
            responseBean.setData(StaticResourceData.getItems());
            responseHandler.onResponse(responseBean, 7);
        }
        else {
            getMessagePresenter().showDialogMessage(null);
            getApiCaller().fetchResources(responseHandler);
        }
    }

    public void resetPassword(@NonNull String code, @NonNull String account, @NonNull String password) {
        getMessagePresenter().showDialogMessage(null);
        getApiCaller().resetPassword(code, account, password, this);
    }

    public void verifyCode(@Nullable String imgCode, @NonNull String account, int type, @Nullable String uuid, @Nullable ResponseHandler responseHandler) {
        getMessagePresenter().showDialogMessage(null);
        VerifyRequest request = new VerifyRequest(imgCode, account, type, uuid);
        // A null handler routes the reply to this model's own onResponse.
        getApiCaller().sendVerifyCode(request, responseHandler == null ? this : responseHandler);
    }

    public MutableLiveData<Object> getCaptchaRetry() {
        return captchaRetry;
    }

    public void stopCountdown() {
        // Does nothing when no countdown is running, so it may be called repeatedly.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onCleared() {
        // Cancelling here stops the timer thread from posting to a cleared model.
        stopCountdown();
        super.onCleared();
    }

    public void loginThirdParty(@NonNull SHARE_MEDIA platform, @NonNull Map<String, String> info) {
        // The progress dialog is skipped only for GOOGLEPLUS, matched by platform name.
        if(!platform.getName().equals(SHARE_MEDIA.GOOGLEPLUS.getName())) getMessagePresenter().showDialogMessage(null);
        Pair<Pair<String, String>, String> accountInfo = buildThirdPartyInfo(platform, info);
        getApiCaller().loginThirdParty(accountInfo.first.first, accountInfo.first.second, accountInfo.second, this);
    }

    public void removeAccount(@NonNull String code, @NonNull String account) {
        // Passes account before code to the API caller, the reverse of this method's parameter
        // order.
        getApiCaller().removeAccount(account, code, this);
    }

    public void saveUserInfo(@NonNull HashMap<String, Object> params) {
        getApiCaller().updateUserInfo(params, this);
    }

    public MutableLiveData<Object> getBindResult() {
        return bindResult;
    }

    public void bindAccount(@NonNull String code, @NonNull String account, @NonNull String password) {
        getApiCaller().bindAccount(code, account, password, this);
    }

    public MutableLiveData<Object> getRemoveAccountResult() {
        return removeAccountResult;
    }

    public void loadCaptcha() {
        getApiCaller().fetchCaptcha(this);
    }

    public void checkVerifyCode(@NonNull String code, @NonNull String account) {
        // The third argument is always null here.
        getApiCaller().checkVerifyCode(account, code, null, this);
    }

    public void startCountdown() {
        startTimer();
    }
}
