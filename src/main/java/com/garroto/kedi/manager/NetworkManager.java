package com.garroto.kedi.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.R;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.AccountThreeRequest;
import com.garroto.kedi.entity.network.bean.input.AccountVerifyRequest;
import com.garroto.kedi.entity.network.bean.input.ChangePhoneRequest;
import com.garroto.kedi.entity.network.bean.input.CheckVerifyRequest;
import com.garroto.kedi.entity.network.bean.input.EquipRequest;
import com.garroto.kedi.entity.network.bean.input.EquipUserRequest;
import com.garroto.kedi.entity.network.bean.input.ErrorInfoRequest;
import com.garroto.kedi.entity.network.bean.input.FeedbackRequest;
import com.garroto.kedi.entity.network.bean.input.LoginRequest;
import com.garroto.kedi.entity.network.bean.input.OnKeyLoginRequest;
import com.garroto.kedi.entity.network.bean.input.RegisterRequest;
import com.garroto.kedi.entity.network.bean.input.ResetPswRequest;
import com.garroto.kedi.entity.network.bean.input.ThreeLoginRequest;
import com.garroto.kedi.entity.network.bean.input.VerifyRequest;
import com.garroto.kedi.manager.device.ApiCaller;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.manager.device.ServerApi;
import com.garroto.kedi.utils.HeaderInterceptor;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiCaller over Retrofit: each method calls its ServerApi endpoint and answers the handler on the
 * main thread with the endpoint's reply code (-1 when the reply has no usable body). The base URL
 * is the string resource server_base_url (http://localhost:8080/), or the system property
 * kedi.baseUrl, or http://localhost:PORT/ when only the system property kedi.port is set (the port
 * LocalServer then listens on).
 */
public class NetworkManager implements ApiCaller {
    private final ServerApi api;

    public NetworkManager(@NonNull android.content.Context context) {
        String port = System.getProperty("kedi.port");
        String baseUrl = System.getProperty("kedi.baseUrl",
                port != null ? "http://localhost:" + port + "/" : context.getString(R.string.server_base_url));
        Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerApi.class);
    }

    private static <T> void send(Call<ResponseBean<T>> call, @NonNull ResponseHandler handler, int code) {
        call.enqueue(new Callback<ResponseBean<T>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBean<T>> c, @NonNull Response<ResponseBean<T>> response) {
                ResponseBean<T> body = response.body();
                if (body != null) {
                    handler.onResponse(body, code);
                } else {
                    ResponseBean<Object> bean = new ResponseBean<>();
                    bean.setCode(response.code());
                    bean.setMsg(response.message());
                    handler.onResponse(bean, -1);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBean<T>> c, @NonNull Throwable t) {
                handler.onFailure(t, code);
            }
        });
    }

    private static Integer toInt(@Nullable String s) {
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void sendFeedback(@NonNull FeedbackRequest request, @NonNull ResponseHandler callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", request.getContent());
        params.put("contact", request.getContact());
        send(api.sendUserFeedback(Locale.getDefault().getLanguage(), params), callback, 6);
    }

    @Override
    public void fetchResources(@NonNull ResponseHandler callback) {
        send(api.fetchStaticResources(), callback, 7);
    }

    @Override
    public void fetchEquipOta(@NonNull Integer equipId, @NonNull ResponseHandler resultCallback) {
        send(api.fetchEquipOta(equipId), resultCallback, 31);
    }

    @Override
    public void fetchRecordInfo(int recordId, @NonNull ResponseHandler callback) {
        send(api.fetchRecordInfo(recordId), callback, 28);
    }

    @Override
    public void deleteUser(@NonNull ResponseHandler callback) {
        send(api.deleteUser(), callback, 16);
    }

    @Override
    public void resetPassword(@NonNull String code, @NonNull String phone, @NonNull String password, @NonNull ResponseHandler callback) {
        ResetPswRequest req = new ResetPswRequest();
        req.setAccount(phone);
        req.setCode(code);
        req.setPassword(password);
        send(api.resetPassword(req), callback, 8);
    }

    @Override
    public void removeAccount(@NonNull String identifier, @NonNull String code, @NonNull ResponseHandler callback) {
        AccountVerifyRequest req = new AccountVerifyRequest();
        req.setNum(identifier);
        req.setCode(code);
        send(api.removeAccount(req), callback, 19);
    }

    @Override
    public void registerAccount(@NonNull String code, @NonNull String identifier, @NonNull String password, @NonNull ResponseHandler callback) {
        register(code, identifier, password, null, null, callback);
    }

    @Override
    public void fetchSportTabs(@NonNull ResponseHandler callback) {
        send(api.fetchSportTabs(), callback, 29);
    }

    @Override
    public void fetchEquipList(@NonNull ResponseHandler callback) {
        send(api.fetchEquipList(), callback, 30);
    }

    @Override
    public void register(@NonNull String code, @NonNull String phone, @NonNull String password, String registrationId, String inviteCode, @NonNull ResponseHandler callback) {
        RegisterRequest req = new RegisterRequest();
        req.setCode(code);
        req.setAccount(phone);
        req.setPassword(password);
        req.setRegistrationId(registrationId);
        req.setInviteCode(inviteCode);
        send(api.register(req), callback, 5);
    }

    @Override
    public void addEquip(@NonNull EquipRequest equipRequest, @NonNull ResponseHandler callback) {
        send(api.addEquip(equipRequest), callback, 12);
    }

    @Override
    public void sendSmsCode(@NonNull String authAccount, @NonNull ResponseHandler callback) {
        sendVerifyCode(new VerifyRequest(null, authAccount, VerifyRequest.TYPE_2, null), callback);
    }

    @Override
    public void uploadErrorLog(ErrorInfoRequest errorRequest, @NonNull ResponseHandler responseCallback) {
        send(api.uploadErrorLog(errorRequest.toBody()), responseCallback, 15);
    }

    @Override
    public void bindAccount(@NonNull String code, @NonNull String identifier, String password, @NonNull ResponseHandler callback) {
        AccountVerifyRequest req = new AccountVerifyRequest();
        req.setNum(identifier);
        req.setCode(code);
        req.setPassword(password);
        send(api.bindAccount(req), callback, 21);
    }

    @Override
    public void fetchSportReport(int timeType, Integer deviceId, int pageNum, int pageSize, @NonNull ResponseHandler handler) {
        // (time type, device id, page, page size), as SportDataViewModel.loadSummary passes them
        send(api.fetchReportSummary(deviceId, timeType, pageNum, pageSize), handler, 23);
    }

    @Override
    public void fetchSportRecords(String filterTime, @NonNull String equipId, String subtype, @NonNull ResponseHandler handler) {
        Integer type = toInt(subtype);
        send(api.fetchRecordList(type == null ? 0 : type, filterTime, toInt(equipId), 1, 20), handler, 24);
    }

    @Override
    public void fetchVersionInfo(int os, @NonNull ResponseHandler handler) {
        send(api.checkUpdate(os), handler, 14);
    }

    @Override
    public void loginOneKey(OnKeyLoginRequest keyRequest, @NonNull ResponseHandler handler) {
        send(api.loginOneKey(keyRequest), handler, 4);
    }

    @Override
    public void updateUserInfo(@NonNull HashMap<String, Object> info, @NonNull ResponseHandler callback) {
        send(api.updateUserInfo(info), callback, 11);
    }

    @Override
    public void fetchUserDevices(@NonNull ResponseHandler handler) {
        send(api.fetchUserDevices(), handler, 26);
    }

    @Override
    public void unbindThirdParty(@NonNull String openId, @NonNull String threeTag, @NonNull ResponseHandler handler) {
        send(api.removeThirdParty(threeTag), handler, 33);
    }

    @Override
    public void logout(@NonNull ResponseHandler logoutCallback) {
        send(api.logout(), logoutCallback, 20);
    }

    @Override
    public void updateDeviceName(int deviceId, String nick, @NonNull ResponseHandler handler) {
        send(api.updateDeviceName(deviceId, nick), handler, 27);
    }

    @Override
    public void fetchHome(@NonNull ResponseHandler handler) {
        send(api.fetchHome(), handler, 17);
    }

    @Override
    public void checkVerifyCode(@NonNull String authAccount, @NonNull String authCode, @Nullable String idIssue, @NonNull ResponseHandler handler) {
        CheckVerifyRequest req = new CheckVerifyRequest();
        req.setNum(authAccount);
        req.setCode(authCode);
        req.setIdIssue(idIssue);
        send(api.checkVerifyCode(req), handler, 25);
    }

    @Override
    public void fetchCaptcha(@NonNull ResponseHandler handler) {
        send(api.fetchCaptcha(), handler, 2);
    }

    @Override
    public void checkToken(@NonNull ResponseHandler handler) {
        send(api.checkToken(), handler, 1);
    }

    @Override
    public void addUserDevice(@NonNull EquipUserRequest deviceRequest, @NonNull ResponseHandler callback) {
        send(api.addUserDevice(deviceRequest), callback, 22);
    }

    @Override
    public void fetchUserInfo(@NonNull ResponseHandler handler) {
        send(api.fetchUserInfo(), handler, 3);
    }

    @Override
    public void changeBindAccount(ChangePhoneRequest request, @NonNull ResponseHandler appCallback) {
        send(api.changeBindAccount(request), appCallback, 34);
    }

    @Override
    public void fetchTargetProgress(@NonNull ResponseHandler callback) {
        send(api.fetchTargetProgress(), callback, 32);
    }

    @Override
    public void sendVerifyCode(@NonNull VerifyRequest verifyRequest, @NonNull ResponseHandler callback) {
        send(api.sendVerifyCode(verifyRequest), callback, 10);
    }

    @Override
    public void fetchMyData(@NonNull ResponseHandler callback) {
        send(api.fetchMyData(null), callback, 18);
    }

    @Override
    public void fetchRecordListPaged(int type, @NonNull String date, Integer deviceId, int pageNum, int pageSize, @NonNull ResponseHandler callback) {
        // (type, date, device id, page, page size), as SportDataViewModel.loadSportReport passes them
        send(api.fetchRecordList(type, date, deviceId, pageNum, pageSize), callback, 24);
    }

    @Override
    public void fetchReportData(int type, int deviceId, int startDate, int endDate, @NonNull ResponseHandler callback) {
        send(api.fetchReportData(deviceId, String.valueOf(startDate), String.valueOf(endDate), type), callback, 23);
    }

    @Override
    public void addRecord(@NonNull HashMap<String, Object> addRecord, @NonNull ResponseHandler callback) {
        send(api.addRecord(addRecord), callback, 13);
    }

    @Override
    public void login(@NonNull String account, String password, String code, @NonNull ResponseHandler handler) {
        LoginRequest req = new LoginRequest();
        req.setAccount(account);
        req.setPassword(password);
        req.setCode(code);
        send(api.login(req), handler, 5);
    }

    @Override
    public void loginThirdParty(String openId, @NonNull String threeTag, String threeTagName, @NonNull ResponseHandler handler) {
        ThreeLoginRequest req = new ThreeLoginRequest();
        req.setOpenId(openId);
        req.setThreeTag(threeTag);
        req.setThreeTagName(threeTagName);
        send(api.loginThirdParty(req), handler, 9);
    }

    @Override
    public void bindThirdParty(String openId, @NonNull String threeTag, String threeTagName, @NonNull ResponseHandler handler) {
        AccountThreeRequest req = new AccountThreeRequest();
        req.setOpenId(openId);
        req.setThreeTag(threeTag);
        req.setThreeTagName(threeTagName);
        send(api.bindThirdParty(req), handler, 35);
    }
}
