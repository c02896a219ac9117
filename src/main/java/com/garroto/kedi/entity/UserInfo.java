package com.garroto.kedi.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.personal.UserInfoEntity;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.ApiCaller;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Process-wide user profile, reached through getInstance.
 */
public class UserInfo implements ResponseHandler {

    /**
     * Sex integer types.
     */
    private @interface Sex{}

    // Unknown sex.
    public static final int SEX_UNKNOWN = 0;
    // Male.
    public static final int SEX_MALE = 1; // denotes male
    // Female.
    public static final int SEX_FEMALE = 2; // denotes female

    // Minimum birth year.
    public static final int MIN_BIRTH_YEAR = 1950;
    // Minimum height.
    public static final int MIN_HEIGHT     = 100;
    // Maximum height.
    public static final int MAX_HEIGHT     = 250;
    // Min weight.
    public static final int MIN_WEIGHT     = 30;
    // Max weight.
    public static final int MAX_WEIGHT     = 160;
    // Default height when not set.
    public static final int DEFAULT_HEIGHT = 170;
    // Default weight when not set.
    public static final int DEFAULT_WEIGHT = 65;
    // Current year.
    public static final int CURRENT_YEAR = OtherUtils.getYearFromMillis(System.currentTimeMillis());

    /**
     * Singleton
     */
    private static class UserInfoHolder {
        /**
         * Created on the first getInstance call; class initialization makes this thread-safe.
         */
        private static final UserInfo INSTANCE = new UserInfo();
    }

    /**
     * User info changes event callback.
     */
    public interface UserInfoObserver{
        // user info data on changes.
        void onUserInfoChanged(UserInfo userInfo);
    }

    private final ArrayList<UserInfoObserver> observers = new ArrayList<>();
    private Context appContext;

    private String avatarUrl;
    private String birthday;
    private String address;
    private String city;
    private String country;
    private String postalCode;
    private String occupation;
    private int height = DEFAULT_HEIGHT;
    private String userName;
    private String school;
    private String company;
    /**
     * Defaults to 0, which is SEX_UNKNOWN.
     */
    @Sex private int sex;
    private String tags;
    private double bodyFat;
    /**
     * 65.0 matches DEFAULT_WEIGHT.
     */
    private double idealWeight = 65.0;
    private String userId;
    private String realName;
    private String token;
    private String mobile;
    private String email;
    private double weight = 65.0;
    private String nickname;
    private int age;
    private int educationLevel;
    private String lastLoginDate;
    private String lastSyncDate;
    private int registerTime;
    private String avatarPath;
    private String signature;
    private String hometown;
    private String pushToken;
    private String coverUrl;
    private String locationName;

    /**
     * The data persister.
     */
    private ApiCaller persister;

    /**
     * Avatar bitmap cache.
     */
    private Bitmap avatarBitmap;

    /**
     * Get a static instance of userInfo.
     * @return UserInfo instance.
     */
    public static UserInfo getInstance(){
        return UserInfoHolder.INSTANCE;
    }

    /**
     * Get user account's register time.
     * @return 0L on no such account.
     */
    public long getRegisterTime() {
        // The int is widened to long. It is 0 after reset or when never set.
        return registerTime;
    }

    /**
     * Get user's body fat percentage.
     * @return 0 on no such a value.
     */
    public double getBodyFat() {
        return bodyFat;
    }

    /**
     * Get user's ideal full-weight.
     * @return
     */
    public double getIdealWeight() {
        return idealWeight;
    }

    /**
     * Get user id(from the account server).
     * @return null on no such id.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Get user's real name.
     * @return
     */
    public String getRealName() {
        // Empty string and null both come back as null. Only some getters do this; the rest return
        // the raw value.
        return "".equals(realName) ? null : realName;
    }

    /**
     * Get user's account token.
     * @return
     */
    public String getToken() {
        return token;
    }

    /**
     * Get user's phone number.
     * @return
     */
    public String getMobile() {
        return "".equals(mobile) ? null : mobile;
    }

    /**
     * Get account's avatar saved path in the file system.
     * @return
     */
    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Get user's email address.
     * @return
     */
    public String getEmail() {
        return "".equals(email) ? null : email;
    }

    /**
     * Get user's hometown.
     * @return
     */
    public String getHometown() {
        return hometown;
    }

    /**
     * Get user's weight.
     * @return
     */
    public double getWeight() {
        // Out-of-range values, including the 0 left by reset, are replaced with DEFAULT_WEIGHT and
        // stored. Bounds are inclusive: 30 and 160 are kept, 25 becomes 65.
        if (this.weight < MIN_WEIGHT || this.weight > MAX_WEIGHT) {
            this.weight = DEFAULT_WEIGHT;
        }
        return weight;
    }

    /**
     * Get the time on last sync finished.
     * @return
     */
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * Get the time for the last login.
     * @return
     */
    public String getLastLoginDate() {
        return lastLoginDate;
    }

    /**
     * Set the guest user name, the data persister and the application context.
     * @param indicator
     * @param activity
     */
    public void initialize(@NonNull ApiCaller indicator,@NonNull Activity activity){
        // Must run before loadAvatar and deleteAccount, which use appContext and persister.
        this.userName = "Guest";
        this.persister = indicator;
        // Throws ClassCastException unless the activity's application is
        // com.garroto.kedi.manager.Application. Keeping the application rather than the activity
        // means the singleton does not hold the activity.
        this.appContext = (Application)activity.getApplication();
    }

    /**
     * Propagation userInfo changes.
     */
    public void notifyObservers(){
        // Iterate through all observers and call onUserInfoChanged.
        for(UserInfoObserver observer:new ArrayList<>(observers)){
            // An observer removed earlier, even during a previous callback, is not called.
            if(observers.contains(observer))
                observer.onUserInfoChanged(this);
        }
    }

    /**
     * Remove the observer.
     * @param observer
     */
    public void removeObserver(UserInfoObserver observer){
        // Takes effect at once; notifyObservers iterates over a copy.
        observers.remove(observer);
    }

    /**
     * Remove this account.
     */
    public void deleteAccount(@NonNull ResponseHandler handler){
        // persister stays null until initialize runs. The reply (code 16) goes to the caller's
        // handler; this class only takes user-info replies.
        persister.deleteUser(handler);
    }

    /**
     * Fetches the user info from the server (GET user/getUserInfo); the reply fills this instance
     * and notifies the observers.
     */
    public void loadData(){
        persister.fetchUserInfo(this);
    }

    public void refresh(){
        loadData();
    }

    public void save(){
        loadData();
    }

    public void persist(){
        loadData();
    }

    public void clear(){
        loadData();
    }

    /**
     * The signed-in user's token, null when nobody is signed in.
     */
    public String getUser(){
        return token;
    }

    public String getAvatar(){
        return avatarUrl;
    }

    /**
     * Reset all information except user id and tags.
     */
    public void reset() {
        // userId, tags, observers, persister and appContext are kept, and observers are not
        // notified. weight and idealWeight become 0: getWeight maps that 0 back to DEFAULT_WEIGHT,
        // but idealWeight stays 0.
        avatarUrl = null;
        birthday = null;
        address = null;
        city = null;
        country = null;
        postalCode = null;
        occupation = null;
        height = UserInfo.DEFAULT_HEIGHT;
        userName = "Guest";
        school = null;
        company = null;
        sex = 0;
        bodyFat = 0;
        idealWeight = 0;
        realName = null;
        mobile = null;
        email = null;
        weight = 0;
        nickname = null;
        age = 0;
        educationLevel = 0;
        lastLoginDate = null;
        lastSyncDate = null;
        registerTime = 0;
        avatarBitmap = null;
        avatarPath = null;
        signature = null;
        hometown = null;
        pushToken = null;
        token = null;
        coverUrl = null;
        locationName = null;
    }

    /**
     * Set current location name.
     * @param location
     */
    public void setLocationName(String location){
        this.locationName = location;
    }

    /**
     * Get the location name.
     * @return
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     * Load avatar bitmap from url and keep the url.
     * @param url
     */
    public void loadAvatar(String url){

        // avatarUrl is set as soon as the request is made. avatarBitmap changes only inside the
        // callback below, so until that callback runs, getAvatarBitmap returns the old bitmap or
        // null. Observers are not notified in either case.
        this.avatarUrl = url;

        Glide.with(appContext)
                .asBitmap()
                .load(url).circleCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (Objects.equals(url, avatarUrl)) {
                            avatarBitmap = resource;
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Do nothing.
                    }
                });
    }

    /**
     * These setters update the variables directly without notifying the observers.
     */
    public void setBirthday(String birthday) {

        this.birthday = birthday;
    }

    public void setTags(String tag) {

        this.tags = tag;
    }

    public void setAddress(String address) {

        this.address = address;
    }

    public void setCity(String city) {

        this.city = city;
    }

    public void setPushToken(String pushToken) {

        this.pushToken = pushToken;
    }

    /**
     * Apply the data of a successful response to the userInfo and notify the observers.
     * @param response
     */
    @Override
    public boolean onResponse(@NonNull Object response, int statusCode) {
        // A status code of -1 leaves the data untouched. Every branch returns true.
        if(statusCode == -1)
            return true;

        // response must be a ResponseBean, or this cast throws.
        ResponseBean responseBean = (ResponseBean) response;

        if (responseBean.getCode() == 200) {
            // The payload must be a HashMap. It is copied into this instance before observers are
            // notified.
            HashMap data = (HashMap) responseBean.getData();
            UserInfoEntity.copyToUserInfo(data, this);
            notifyObservers();
        }

        return true;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEducationLevel(int educationLevel) {
        this.educationLevel = educationLevel;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Add new observer.
     * @param observer
     */
    public void addObserver(UserInfoObserver observer) {
        // Duplicates are kept, so an observer added twice is called twice.
        observers.add(observer);
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    /**
     * Set height in cm.
     * Values below MIN_HEIGHT or above MAX_HEIGHT are replaced by DEFAULT_HEIGHT.
     * @param height
     */
    public void setHeight(int height) {
        // Bounds are inclusive: 100 and 250 are kept, while 99 becomes 170.
        this.height = (height < MIN_HEIGHT || height > MAX_HEIGHT) ? DEFAULT_HEIGHT : height;
    }

    /**
     * Get user's account's birthday.
     * @return
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * Set user's display username.
     * @param userName
     */
    public void setUserName(String userName) {

        this.userName = userName;
    }

    public @Nullable
    String[] getTags() {
        // Splits on commas, and trailing empty pieces are dropped, so "a,b," gives two tags. A new
        // array is built on every call.
        return tags == null ? null : tags.split(",");
    }

    public String getNickname() {
        return "".equals(nickname) ? null : nickname;
    }

    public void setNickname(String nickname) {

        this.nickname = nickname;
    }

    public String getAddress() {
        return "".equals(address) ? null : address;
    }

    public String getCity() {
        return "".equals(city) ? null : city;
    }

    public void setSchool(String school) {

        this.school = school;
    }

    public void setSignature(String signature) {

        this.signature = signature;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setCompany(String company) {

        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public @Sex int getSex(){
        return this.sex;
    }

    public void setSex(@Sex int newSex) {
        // Any int is stored; nothing limits it to the SEX_ constants.
        this.sex = newSex;
    }

    public int getEducationLevel() {
        return educationLevel;
    }

    public void setRegisterTime(int registerTime) {
        this.registerTime = registerTime;
    }

    public int getAge() {
        return age;
    }

    public void setBodyFat(double body_fat) {

        this.bodyFat = body_fat;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setIdealWeight(double idealWeight) {

        this.idealWeight = idealWeight;
    }

    public void setUserId(String id) {

        this.userId = id;
    }

    public String getOccupation() {
        return "".equals(occupation) ? null : occupation;
    }

    public void setRealName(String realName) {

        this.realName = realName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Get user's height in cm.
     * @return
     */
    public int getHeight() {
        // Same repair on read as getWeight: an out-of-range stored height is overwritten with
        // DEFAULT_HEIGHT.
        if (this.height < MIN_HEIGHT || this.height > MAX_HEIGHT) {
            this.height = DEFAULT_HEIGHT;
        }
        return height;
    }

    public void setToken(String token) {

        this.token = token;
    }

    public void setMobile(String mobile){
        this.mobile = mobile;
    }

    public String getUserName() {

        return userName;
    }

    public void setAvatarPath(String avatarPath) {

        this.avatarPath = avatarPath;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public String getSchool() {
        return "".equals(school) ? null : school;
    }

    public void setHometown(String hometown) {

        this.hometown = hometown;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Set weight in kg.
     * Values below MIN_WEIGHT or above MAX_WEIGHT are replaced by DEFAULT_WEIGHT.
     * @param weight
     */
    public void setWeight(double weight) {
        this.weight = (weight < MIN_WEIGHT || weight > MAX_WEIGHT) ? DEFAULT_WEIGHT : weight;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Only getInstance creates an instance.
     */
    private UserInfo(){

    }

    @Override
    public boolean onFailure(Throwable e, int statusCode) {
        // Always false, and nothing stored is changed.
        return false;
    }
}
