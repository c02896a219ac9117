/*
 * Backs the login and registration screens. Most public methods show a loading dialog and send a
 * request through the API caller with this view model as the reply handler. onResponse then closes
 * the dialog and routes the reply by its integer request code into LiveData fields that the screen
 * observes. A one-second Timer drives the verification-code countdown from a background thread, so
 * it publishes with postValue, and onCleared stops it. Static resource data is served from
 * StaticResourceData when already loaded instead of being fetched again.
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

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class RegisterViewModel extends BaseViewModel {

    /**
     * Set by parseMediaAuth to the platform tag and the auth map as JSON; stays null until that
     * runs.
     */
    @Nullable
    private Pair<String, String> thirdPartyInfo;

    /**
     * Seconds left before another code may be requested; 0 is the idle value, and a running
     * countdown posts 59 down to 0.
     */
    private final MutableLiveData<Integer> countdown = new MutableLiveData<>();
    private final MutableLiveData<LoginData> loginData = new MutableLiveData<>();
    private final MutableLiveData<Object> verifyResult = new MutableLiveData<>();
    private final MutableLiveData<Object> sendResult = new MutableLiveData<>();
    private final MutableLiveData<CaptchaData> captchaData = new MutableLiveData<>();
    private final MutableLiveData<Object> stateResult = new MutableLiveData<>();

    /**
     * Non-null only while a countdown runs; startCountdown, stopCountdown and the final tick
     * cancel it and drop the reference.
     */
    @Nullable
    private Timer countdownTimer;
    /**
     * Reset to 60 by startCountdown on the caller's thread and decremented by the timer thread on
     * each tick.
     */
    private int countdownSeconds;


    public RegisterViewModel() {
        super();

        // Giving countdown a value up front lets an observer read 0 before any countdown has
        // started.
        countdown.setValue(0);
    }

    /**
     * Maps a third-party auth result to ((RSA-encrypted uid, platform tag), second value). WEIXIN
     * takes uid and the name entry, QQ only uid, and SINA only the tag "weibo"; any other platform
     * leaves all three as empty strings. For QQ with uid "123" the result is ((encrypt("123"),
     * "qq"), "").
     */
    private Pair<Pair<String, String>, String> parseMediaAuth(SHARE_MEDIA media, Map<String, String> data) {
        String inviteCode = "";
        String uid = "";
        String thirdParty = "";
        switch (media) {
            case WEIXIN: {
                uid = data.get("uid");
                inviteCode = data.get("name");
                thirdParty = "wechat";

                break;
            }
            case QQ: {
                uid = data.get("uid");
                thirdParty = "qq";

                break;
            }
            case SINA: {
                thirdParty = "weibo";
                break;
            }
        }

        // Side effect: replaces thirdPartyInfo with the platform tag and the whole auth map as
        // JSON, even when the platform matched no case.
        thirdPartyInfo = new Pair<>(thirdParty, OtherUtils.toJson(data));
        return new Pair<>(new Pair<>(RsaUtils.encrypt(uid), thirdParty), inviteCode);
    }


    private void startCountdown() {
        LogUtils.error("验证码请求成功：" + "startTimer");
        // Cancelling a running timer first keeps two tasks from both decrementing
        // countdownSeconds, which would make the count fall two per second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        countdownSeconds = 60;
        // Delay 0 and period 1000 ms: the first tick posts 59 at once, and the sixtieth tick,
        // about 59 s later, posts 0.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 更新界面要手动 post
                countdownSeconds--;
                // TimerTask runs on the Timer's own thread, where LiveData.setValue would throw,
                // so postValue hands the value to the main thread.
                countdown.postValue(countdownSeconds);

                // Copying the field into a local keeps the null check and the cancel on the same
                // object even if the main thread clears countdownTimer between them.
                Timer timer = countdownTimer;
                if (countdownSeconds == 0 && timer != null) {
                    timer.cancel();
                    countdownTimer = null;
                }
            }
        }, 0, 1000);
    }

    public MutableLiveData<Object> getVerifyResult() {
        return verifyResult;
    }

    public MutableLiveData<LoginData> getLoginData() {
        return loginData;
    }

    public MutableLiveData<Integer> getCountdown() {
        return countdown;
    }

    /**
     * The reply returns to onResponse, where request codes 4 and 5 publish the LoginData payload.
     */
    public void loginByCode(String account, @NonNull String code, String registrationId) {
        getMessagePresenter().showDialogMessage(null);

        getApiCaller().login(account, null, code, this);
    }

    // 一键登录
    public void loginOneKey(String token, @NonNull String registrationId) {
        getMessagePresenter().showDialogMessage(null);

        OnKeyLoginRequest request = new OnKeyLoginRequest();
        request.setToken(token);
        request.setRegistrationId(registrationId);

        getApiCaller().loginOneKey(request,this);
    }

    public void registerAccount(@NonNull String code, @NonNull String account,
                                @NonNull String password, String registrationId, String inviteCode) {
        getMessagePresenter().showDialogMessage(null);

        getApiCaller().register(code, account, password, registrationId, inviteCode, this);
    }

    /**
     * When StaticResourceData already holds items, the handler gets them synchronously as a
     * ResponseBean with request code 7, with no dialog and no network call. Otherwise the fetch's
     * reply goes straight to the handler rather than through this class's onResponse.
     */
    public void loadStaticResource(@NonNull ResponseHandler handler) {
        if (StaticResourceData.getItems() != null) {
            ResponseBean responseBean = new ResponseBean<>();
            responseBean.setData(StaticResourceData.getItems());

            handler.onResponse(responseBean, 7);
            return;
        }

        getMessagePresenter().showDialogMessage(null);
        getApiCaller().fetchResources(handler);
    }

    /**
     * With a null handler the reply comes to this class's onResponse and is routed by its request
     * code; a non-null handler receives it in place of onResponse.
     */
    public void verifyCaptcha(@Nullable String imgCode, @NonNull String account,
                              int type, @Nullable String uuid,
                              @Nullable ResponseHandler handler) {
        getMessagePresenter().showDialogMessage(null);

        VerifyRequest request = new VerifyRequest(imgCode, account, type, uuid);

        getApiCaller().sendVerifyCode(request, handler == null ? this : handler);
    }

    /**
     * Does nothing when no countdown runs; countdown keeps its last posted value rather than
     * returning to 0.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onCleared() {
        // Stopping the timer first keeps its thread from posting to countdown after the view model
        // is gone.
        stopCountdown();
        super.onCleared();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        // Dismissing before anything else closes the dialog for every reply, including ones the
        // base class consumes.
        getMessagePresenter().dismiss();

        // A true result from the base class means it took the reply, so no routing happens here.
        if (super.onResponse(arg, what)) {
            return true;
        }

        // Unchecked cast: a reply that is not a ResponseBean throws ClassCastException here.
        ResponseBean<Object> bean = (ResponseBean<Object>) arg;
        switch (what) {
            case 2: {
                // Request code 2 carries CaptchaData; a different payload type would throw
                // ClassCastException.
                captchaData.setValue((CaptchaData) bean.getData());

                return true;
            }

            // 验证码校验
            case 10: {
                LogUtils.error("验证码请求成功");
                verifyResult.setValue(arg);

                // Code 10 publishes the whole ResponseBean, not its data, and still returns false.
                return false;
            }

            // Codes 4 and 5 both carry LoginData and publish to the same loginData.
            case 4:
            case 5: {
                loginData.setValue((LoginData) bean.getData());

                return true;
            }

            case 25: {
                stateResult.setValue(arg);

                // Like code 10, code 25 publishes the whole bean and returns false.
                return false;
            }
        }

        // Unlisted request codes are not published and report false.
        return false;
    }

    @Override
    public boolean onFailure(Throwable throwable, int what) {
        // Close the dialog on failure too, then let the base class handle the error.
        getMessagePresenter().dismiss();

        return super.onFailure(throwable, what);
    }

    @Override
    protected void onResponseCodeError(int responseCode) {
        super.onResponseCodeError(responseCode);

        // After the base handling, response code 10 also publishes a new marker object to
        // sendResult, so each such error is a distinct event.
        if (responseCode == 10) {
            sendResult.setValue(new Object());
        }
    }

    /**
     * Shows no loading dialog; the reply still passes through onResponse, whose dismiss call runs
     * anyway.
     */
    public void loadCaptcha() {
        getApiCaller().fetchCaptcha(this);
    }

    public void checkVerifyCode(@NonNull String account, @NonNull String code) {
        // Also shows no dialog; null is passed as the third argument.
        getApiCaller().checkVerifyCode(account, code, null, this);
    }

    /**
     * Public entry to startCountdown, so a running countdown restarts at 60.
     */
    public void beginCountdown() {
        startCountdown();
    }

    public MutableLiveData<CaptchaData> getCaptchaData() {
        return captchaData;
    }

    public MutableLiveData<Object> getStateResult() {
        return stateResult;
    }
}
