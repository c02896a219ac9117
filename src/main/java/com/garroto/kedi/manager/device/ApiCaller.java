/*
 * Declares the app's backend operations as void methods that each take a ResponseHandler, so every
 * result or error reaches the caller through onResponse or onFailure rather than through a return
 * value. Inputs come in three shapes: typed request beans such as FeedbackRequest, EquipRequest or
 * VerifyRequest; loose strings and ints; or HashMap bodies whose keys the caller must supply.
 * Parameters without @NonNull carry no non-null contract from this interface.
 */
package com.garroto.kedi.manager.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.entity.network.bean.input.ChangePhoneRequest;
import com.garroto.kedi.entity.network.bean.input.EquipRequest;
import com.garroto.kedi.entity.network.bean.input.EquipUserRequest;
import com.garroto.kedi.entity.network.bean.input.ErrorInfoRequest;
import com.garroto.kedi.entity.network.bean.input.FeedbackRequest;
import com.garroto.kedi.entity.network.bean.input.OnKeyLoginRequest;
import com.garroto.kedi.entity.network.bean.input.VerifyRequest;

import java.util.HashMap;

/**
 * API caller interface
 */
public interface ApiCaller {
    void sendFeedback(@NonNull FeedbackRequest request, @NonNull ResponseHandler callback);

    void fetchResources(@NonNull ResponseHandler callback);

    void fetchEquipOta(@NonNull Integer equipId, @NonNull ResponseHandler resultCallback);

    void fetchRecordInfo(int recordId, @NonNull ResponseHandler callback);

    void deleteUser(@NonNull ResponseHandler callback);

    void resetPassword(@NonNull String code, @NonNull String phone, @NonNull String password, @NonNull ResponseHandler callback);

    void removeAccount(@NonNull String identifier, @NonNull String code, @NonNull ResponseHandler callback);

    void registerAccount(@NonNull String code, @NonNull String identifier, @NonNull String password, @NonNull ResponseHandler callback);

    void fetchSportTabs(@NonNull ResponseHandler callback);

    void fetchEquipList(@NonNull ResponseHandler callback);

    /**
     * registrationId and inviteCode are the only unannotated strings here, so unlike code, phone
     * and password they carry no non-null contract.
     */
    void register(@NonNull String code, @NonNull String phone, @NonNull String password, String registrationId, String inviteCode, @NonNull ResponseHandler callback);

    void addEquip(@NonNull EquipRequest equipRequest, @NonNull ResponseHandler callback);

    void sendSmsCode(@NonNull String authAccount, @NonNull ResponseHandler callback);

    void uploadErrorLog(ErrorInfoRequest errorRequest, @NonNull ResponseHandler responseCallback);

    void bindAccount(@NonNull String code, @NonNull String identifier, String password, @NonNull ResponseHandler callback);

    /**
     * deviceId is boxed so it can be null, while the other numeric arguments are primitive int.
     */
    void fetchSportReport(int timeType, Integer deviceId, int pageNum, int pageSize, @NonNull ResponseHandler handler);

    /**
     * filterTime and subtype have no non-null contract; equipId is a String here, although device
     * ids elsewhere in this interface are int or Integer.
     */
    void fetchSportRecords(String filterTime, @NonNull String equipId, String subtype, @NonNull ResponseHandler handler);

    /**
     * os is a plain int; ServerApi.checkUpdate sends a comparable int as its phoneSystem query.
     */
    void fetchVersionInfo(int os, @NonNull ResponseHandler handler);

    void loginOneKey(OnKeyLoginRequest keyRequest, @NonNull ResponseHandler handler);

    /**
     * info is a free-form map, so key names and value types are not checked at compile time;
     * ServerApi.updateUserInfo takes the same HashMap<String, Object> type as its body.
     */
    void updateUserInfo(@NonNull HashMap<String, Object> info, @NonNull ResponseHandler callback);

    void fetchUserDevices(@NonNull ResponseHandler handler);

    /**
     * openId and threeTag are both required here, while ServerApi.removeThirdParty has only a
     * threeTag query.
     */
    void unbindThirdParty(@NonNull String openId, @NonNull String threeTag, @NonNull ResponseHandler handler);

    void logout(@NonNull ResponseHandler logoutCallback);

    /**
     * nick is unannotated; ServerApi.updateDeviceName sends a name as the customName query
     * alongside an int id.
     */
    void updateDeviceName(int deviceId, String nick, @NonNull ResponseHandler handler);

    void fetchHome(@NonNull ResponseHandler handler);

    void checkVerifyCode(@NonNull String authAccount, @NonNull String authCode, @Nullable String idIssue, @NonNull ResponseHandler handler);

    void fetchCaptcha(@NonNull ResponseHandler handler);

    void checkToken(@NonNull ResponseHandler handler);

    void addUserDevice(@NonNull EquipUserRequest deviceRequest, @NonNull ResponseHandler callback);

    void fetchUserInfo(@NonNull ResponseHandler handler);

    void changeBindAccount(ChangePhoneRequest request, @NonNull ResponseHandler appCallback);

    void fetchTargetProgress(@NonNull ResponseHandler callback);

    void sendVerifyCode(@NonNull VerifyRequest verifyRequest, @NonNull ResponseHandler callback);

    void fetchMyData(@NonNull ResponseHandler callback);

    /**
     * deviceId is a boxed Integer and may be null; date must not be.
     */
    void fetchRecordListPaged(int type, @NonNull String date, Integer deviceId, int pageNum, int pageSize, @NonNull ResponseHandler callback);

    /**
     * Unlike fetchSportReport and fetchRecordListPaged, deviceId is a primitive int here, so it
     * cannot be null; startDate and endDate are ints, while ServerApi.fetchReportData sends start
     * and end as strings.
     */
    void fetchReportData(int type, int deviceId, int startDate, int endDate, @NonNull ResponseHandler callback);

    /**
     * The record is a loose map, like updateUserInfo's body; ServerApi.addRecord answers with
     * RecordData.
     */
    void addRecord(@NonNull HashMap<String, Object> addRecord, @NonNull ResponseHandler callback);

    /** system/appLogin: by password (code null) or by verify code (password null). */
    void login(@NonNull String account, String password, String code, @NonNull ResponseHandler handler);

    /** system/threeLogin. */
    void loginThirdParty(String openId, @NonNull String threeTag, String threeTagName, @NonNull ResponseHandler handler);

    /** user/bindThreeUser. */
    void bindThirdParty(String openId, @NonNull String threeTag, String threeTagName, @NonNull ResponseHandler handler);
}
