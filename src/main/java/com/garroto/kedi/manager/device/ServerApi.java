/*
 * Maps backend endpoints to Retrofit methods that each return an unexecuted Call wrapping
 * ResponseBean<T>, where T is the payload type: LoginData for the login-style endpoints, lists for
 * collections, and Object where no typed payload is declared. Paths are relative, so Retrofit
 * resolves them against the configured base URL. A Call sends nothing until execute or enqueue is
 * used. Query parameters typed as Integer or String may be null, and Retrofit then leaves them out
 * of the URL, while primitive ints are always sent.
 */
package com.garroto.kedi.manager.device;

import com.garroto.kedi.entity.StaticResourceData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.AccountThreeRequest;
import com.garroto.kedi.entity.network.bean.input.AccountVerifyRequest;
import com.garroto.kedi.entity.network.bean.input.ChangePhoneRequest;
import com.garroto.kedi.entity.network.bean.input.CheckVerifyRequest;
import com.garroto.kedi.entity.network.bean.input.EquipRequest;
import com.garroto.kedi.entity.network.bean.input.EquipUserRequest;
import com.garroto.kedi.entity.network.bean.input.LoginRequest;
import com.garroto.kedi.entity.network.bean.input.OnKeyLoginRequest;
import com.garroto.kedi.entity.network.bean.input.RegisterRequest;
import com.garroto.kedi.entity.network.bean.input.ResetPswRequest;
import com.garroto.kedi.entity.network.bean.input.ThreeLoginRequest;
import com.garroto.kedi.entity.network.bean.input.VerifyRequest;
import com.garroto.kedi.entity.network.bean.output.CaptchaData;
import com.garroto.kedi.entity.network.bean.output.ChangePhoneData;
import com.garroto.kedi.entity.network.bean.output.LoginData;
import com.garroto.kedi.entity.network.bean.output.VersionData;
import com.garroto.kedi.entity.network.bean.output.common.DeviceOtaData;
import com.garroto.kedi.entity.network.bean.output.common.EquipInfoData;
import com.garroto.kedi.entity.network.bean.output.home.HomeData;
import com.garroto.kedi.entity.network.bean.output.personal.DateSportData;
import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;
import com.garroto.kedi.entity.network.bean.output.personal.MyData;
import com.garroto.kedi.entity.network.bean.output.personal.TargetData;
import com.garroto.kedi.entity.network.bean.output.sport.RecordData;
import com.garroto.kedi.entity.network.bean.output.sport.SportReportData;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.entity.sport.ProgramItemData;
import com.garroto.kedi.entity.sport.ProgramTypeData;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit API interface for backend communication
 */
public interface ServerApi {

    /**
     * The boxed id fills the {id} path segment; Retrofit rejects a null path value when the call
     * is built.
     */
    @GET("sport/getEquipOtaByEquipId/{id}")
    Call<ResponseBean<List<DeviceOtaData>>> fetchEquipOta(@Path("id") Integer id);

    /**
     * Only the threeTag query identifies which third-party link is removed; no body is sent.
     */
    @DELETE("user/removeThreeUser")
    Call<ResponseBean<Object>> removeThirdParty(@Query("threeTag") String tag);

    @HTTP(hasBody = true, method = "DELETE", path = "user/removePhoneOrEmailUser")
    Call<ResponseBean<Object>> removeAccount(@Body AccountVerifyRequest account);

    @GET("sport/selectUserDevice")
    Call<ResponseBean<List<DeviceData>>> fetchUserDevices();

    @POST("user/addErrorLog")
    Call<ResponseBean<Object>> uploadErrorLog(@Body okhttp3.MultipartBody body);

    @GET("sport/getEquipList")
    Call<ResponseBean<List<EquipInfoData>>> fetchEquipList();

    @GET("system/captchaImage")
    Call<ResponseBean<CaptchaData>> fetchCaptcha();

    @PUT("user/bindThreeUser")
    Call<ResponseBean<LoginData>> bindThirdParty(@Body AccountThreeRequest req);

    /**
     * lang goes in the query string, while the feedback fields travel as a map serialised by the
     * configured converter.
     */
    @POST("user/addUserFeedback")
    Call<ResponseBean<Object>> sendUserFeedback(@Query("lang") String lang, @Body HashMap<String, Object> params);

    /**
     * Both the id and the new name are query parameters on a PUT with no body; a null customName
     * is dropped from the URL.
     */
    @PUT("sport/updateUserDevice")
    Call<ResponseBean<Object>> updateDeviceName(@Query("id") int deviceId, @Query("customName") String customName);

    /**
     * date and deviceId are object types, so a null for either is left out of the URL; type,
     * pageNum and pageSize are always sent.
     */
    @GET("sport/selectMyRecordList")
    Call<ResponseBean<List<DateSportData.DateSportDayData>>> fetchRecordList(
            @Query("type") int type,
            @Query("date") String date,
            @Query("deviceId") Integer deviceId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    @PUT("user/bindPhoneOrEmailUser")
    Call<ResponseBean<Object>> bindAccount(@Body AccountVerifyRequest req);

    @POST("user/flowerUser")
    Call<ResponseBean<Object>> giveFlower(@Query("flowerId") int targetId);

    @POST("system/oneClickLogin")
    Call<ResponseBean<LoginData>> loginOneKey(@Body OnKeyLoginRequest request);

    /**
     * The data is decoded as a String-to-String map rather than a typed bean, as in
     * fetchRecordInfo, so field names are checked only at runtime.
     */
    @GET("user/getUserInfo")
    Call<ResponseBean<HashMap<String, String>>> fetchUserInfo();

    @POST("system/appRegister")
    Call<ResponseBean<LoginData>> register(@Body RegisterRequest req);

    /**
     * This POST has no body or parameters, so whatever identifies the session is not supplied by
     * this method.
     */
    @POST("system/isToken")
    Call<ResponseBean<Object>> checkToken();

    @PUT("system/retPassword")
    Call<ResponseBean<Object>> resetPassword(@Body ResetPswRequest req);

    @PUT("user/changeBindAccount")
    Call<ResponseBean<ChangePhoneData>> changeBindAccount(@Body ChangePhoneRequest req);

    @POST("system/appLogin")
    Call<ResponseBean<LoginData>> login(@Body LoginRequest req);

    @POST("sport/addRecord")
    Call<ResponseBean<RecordData>> addRecord(@Body HashMap<String, Object> params);

    @POST("system/threeLogin")
    Call<ResponseBean<LoginData>> loginThirdParty(@Body ThreeLoginRequest req);

    @DELETE("user/deleteUser")
    Call<ResponseBean<Object>> deleteUser();

    @PUT("user/updateUserInfo")
    Call<ResponseBean<Object>> updateUserInfo(@Body HashMap<String, Object> params);

    @POST("sport/addUserDevice")
    Call<ResponseBean<Object>> addUserDevice(@Body EquipUserRequest deviceReq);

    @POST("system/checkVerify")
    Call<ResponseBean<Object>> checkVerifyCode(@Body CheckVerifyRequest req);

    @POST("system/verify")
    Call<ResponseBean<Object>> sendVerifyCode(@Body VerifyRequest req);

    @GET("sport/selectRecordInfo")
    Call<ResponseBean<HashMap<String, String>>> fetchRecordInfo(@Query("id") int recordId);

    @GET("system/checkUpdate")
    Call<ResponseBean<VersionData>> checkUpdate(@Query("phoneSystem") int phoneType);

    @GET("system/initHome")
    Call<ResponseBean<HomeData>> fetchHome();

    /**
     * deviceId is nullable; with null the request has no query at all.
     */
    @GET("sport/selectMyData")
    Call<ResponseBean<MyData>> fetchMyData(@Query("deviceId") Integer deviceId);

    @GET("program/getProgramClass")
    Call<ResponseBean<List<ProgramTypeData>>> fetchProgramClasses(@Query("deviceId") int deviceId);

    @GET("program/getProgramList")
    Call<ResponseBean<List<ProgramItemData>>> fetchProgramList(
            @Query("categoryId") int categoryId,
            @Query("deviceId") int deviceId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    @GET("sport/getInitSport")
    Call<ResponseBean<List<SportTabData>>> fetchSportTabs();

    /**
     * fetchReportData and fetchReportSummary hit the same sport/selectReportData path and return
     * the same list type; this one sends a start/end string range with a time type.
     */
    @GET("sport/selectReportData")
    Call<ResponseBean<List<SportReportData>>> fetchReportData(@Query("deviceId") Integer deviceId,
                                                           @Query("start") String startDate,
                                                           @Query("end") String endDate,
                                                           @Query("type") int timeType);

    /**
     * This one sends a boxed type with paging instead of a date range; a null type is omitted,
     * while page and pageSize are always sent.
     */
    @GET("sport/selectReportData")
    Call<ResponseBean<List<SportReportData>>> fetchReportSummary(@Query("deviceId") Integer deviceId,
                                                              @Query("type") Integer type,
                                                              @Query("pageNum") int page,
                                                              @Query("pageSize") int pageSize);

    @GET("system/resource")
    Call<ResponseBean<List<StaticResourceData.StaticItemData>>> fetchStaticResources();

    @GET("sport/selectUserRecordProgress")
    Call<ResponseBean<TargetData>> fetchTargetProgress();

    /**
     * This is the only path here without a module prefix such as system/, user/, sport/ or
     * program/.
     */
    @POST("logout")
    Call<ResponseBean<Object>> logout();

    @POST("sport/addEquip")
    Call<ResponseBean<Object>> addEquip(@Body EquipRequest req);
}
