/*
 * Static helpers used across the app for date parsing and formatting, Glide image loading, emoji
 * and length input filters, validation regexes, dp/px conversion, geographic distance and angle
 * math, copying assets to the cache, permission labels and Gson JSON. No state is shared between
 * methods, and each call builds its own formatter, Pattern or Gson, so calls can come in any
 * order. Several date helpers chain into one another: parseYear calls parseYearMonth, which calls
 * parseDate. Each pads its own field and returns 0 on empty or unparseable input. The locale-aware
 * helpers switch to an English month-name pattern only when the default language is English.
 */
package com.garroto.kedi.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garroto.kedi.R;
import com.garroto.kedi.manager.Application;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OtherUtils {

    /**
     * 地球半径(千米)
     */
    private static final double EARTH_RADIUS_KM = 6378.137;
    /**
     * Matches exactly eleven digits: a three-digit prefix from the listed 1x groups, then eight
     * more digits. It is anchored at both ends, so any extra character fails the match.
     */
    public static final String PHONE_REGEX = "^(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}$";
    /**
     * Captures the first three and the last four digits of an eleven-digit run and drops the
     * middle four. With the replacement below, 13912345678 becomes 139****5678.
     */
    public static final String PHONE_MASK_REGEX = "(\\d{3})\\d{4}(\\d{4})";
    public static final String PHONE_MASK_REPLACEMENT = "$1****$2";

    /**
     * Private, so the class is used only through its static members.
     */
    private OtherUtils(){
    }

    /**
     * Returns only the language code of the default Locale. The localized date helpers compare it
     * with Locale.ENGLISH's code to choose a pattern.
     */
    public static String getCurrentLanguage(){
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * Formats the instant as a two-digit month in the default time zone and parses that text as an
     * int, so January gives 1 and December gives 12.
     */
    public static int getMonthFromMillis(long timeMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return Integer.parseInt(sdf.format(timeMillis));
    }

    public static String formatYearMonth(Calendar calendar){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(calendar.getTime());
    }

    /**
     * English expects a full month name, the day, a comma and a four-digit year, with no space
     * after the comma. Every other language expects year/month/day separated by slashes. A string
     * written in the other language's form fails to parse and returns 0.
     */
    public static long parseDateMillisLocalized(String dateStr){
        SimpleDateFormat sdf;
        if ( Locale.ENGLISH.getLanguage().equals(getCurrentLanguage())){
            sdf = new SimpleDateFormat("MMMM d,yyyy");
        }else{
            sdf = new SimpleDateFormat("yyyy/MM/dd");
        }

        try {
            Date date = sdf.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            LogUtils.error("getTimeStamp : " + e.toString());
        }
        // Returned when parsing fails. It is the same value as the epoch instant.
        return 0;
    }

    /**
     * The caller's formatter decides the pattern, time zone and leniency. Any exception thrown
     * while parsing is logged and gives 0, and a null Date also gives 0.
     */
    public static long parseTimeMillis(String dateStr, SimpleDateFormat sdf){

        try {
            Date date = sdf.parse(dateStr);
            return date != null ? date.getTime() : 0;

        } catch (Exception e) {
            Log.e("getTimeStamp", e.toString());
        }
        return 0;
    }

    /**
     * With localized set, this delegates to the language-dependent parser. Otherwise it parses a
     * fixed dash-separated year-month-day string in the default time zone.
     */
    public static long parseTimeStamp(String dateStr,boolean localized){
        if (localized) {
            return parseDateMillisLocalized(dateStr);
        }

        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        return parseTimeMillis(dateStr, sdf);
    }

    public static String formatYear(Calendar calendar){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(calendar.getTime());
    }

    /**
     * Uses the 24-hour clock in the default time zone. An instant 90 minutes after local midnight
     * formats as 01:30.
     */
    public static String formatHourMinute(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * Strings shorter than four characters return 0 before any parsing happens. Other strings go
     * to parseYearMonth with month "01", which parseDate completes with day "01".
     */
    public static long parseYear(String year){
        if (year == null || year.length() < 4){
            return 0;
        }

        return parseYearMonth(year, "01");
    }

    /**
     * A null or empty month returns 0. A one-digit month gets a leading zero, so "3" becomes "03",
     * before parseDate is called with day "01".
     */
    public static long parseYearMonth(String year, String month){
        if (month == null || month.length() == 0){
            return 0;
        }

        return OtherUtils.parseDate(year, month.length() == 1 ?
                "0" + month : month, "01");
    }

    /**
     * Builds a dash-joined string and parses it with a default SimpleDateFormat in the default
     * time zone. A one-digit day is zero-padded, so "7" becomes "07". The year is not checked
     * here: a null year becomes the text "null" in the string, fails to parse, and 0 is returned.
     */
    public static long parseDate(String year, String month, String day){

        long timeMillis = 0;
        if (day == null || day.length() == 0){
            return 0;
        }

        day = day.length() == 1 ? "0" + day : day;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String date = year + "-" + month + "-" + day;
            Date dateObj = sdf.parse(date);
            timeMillis = dateObj.getTime();
        }
        catch (ParseException ex) {
            Log.e("getTimeStamp", ex.toString());
        }

        return timeMillis;
    }

    /**
     * Looks up this app's own package. On NameNotFoundException it logs the error and returns
     * null, so callers must handle a null name.
     */
    public static String getVersionName(@NonNull Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        String version = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString());
        }

        return version;
    }

    /**
     * Same lookup as getVersionName, but reads the int versionCode and returns -1 when the lookup
     * fails.
     */
    public static int getVersionCode(@NonNull Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        int version = -1;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString());
        }

        return version;
    }

    /**
     * Formats the instant as a four-digit year in the default time zone and parses that text as an
     * int.
     */
    public static int getYearFromMillis(long timeMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return Integer.parseInt(sdf.format(timeMillis));
    }

    /**
     * English gives the full month name, a comma and a four-digit year. Other languages give the
     * year and month as slash-separated digits.
     */
    public static String formatMonthYear(long time){
        SimpleDateFormat sdf;
        if (Locale.ENGLISH.getLanguage().equals(getCurrentLanguage())) {
            sdf = new SimpleDateFormat("MMMM,yyyy");
        } else {
            sdf = new SimpleDateFormat("yyyy/MM");
        }
        return sdf.format(new Date(time));
    }

    /**
     * Takes seconds. At 3600 or more it prints whole hours plus the leftover whole minutes; below
     * that, only minutes. Leftover seconds are dropped. 3725 gives 1 hour and 2 minutes (3725/3600
     * = 1, 3725%3600 = 125, 125/60 = 2), and 59 gives 0 minutes. The output keeps a trailing
     * space.
     */
    @SuppressLint("DefaultLocale")
    public static String formatDurationChinese(int duration){
        if (duration >= 3600){
            return String.format("%d小时%d分钟 ",
                    duration / 3600,
                    duration % 3600 / 60);
        }else {
            return String.format("%d分钟 ", duration / 60);
        }
    }

    /**
     * Glide ties the request to the ImageView's context. The placeholder shows while loading, the
     * error drawable shows on failure, and centerCrop fills the view.
     */
    public static void loadBitmapInto(Bitmap image, ImageView target, @DrawableRes int loadingImageId, @DrawableRes int errorImageId) {
        Glide.with(target.getContext())
                .load(image)
                .placeholder(loadingImageId)
                .error(errorImageId)
                .centerCrop()
                .into(target);
    }

    public static void loadUrlInto(String url, ImageView target, @DrawableRes int loadingImageId, @DrawableRes int errorImageId) {
        Glide.with(target.getContext())
                .load(url)
                .placeholder(loadingImageId)
                .error(errorImageId)
                .centerCrop()
                .into(target);

    }

    /**
     * Unlike the bitmap and URL loaders, this applies no centerCrop, so the view's own scaleType
     * decides how the drawable fits.
     */
    public static void loadResourceInto(@DrawableRes int imageId, ImageView target, @DrawableRes int loadingImageId, @DrawableRes int errorImageId) {
        Glide.with(target.getContext())
                .load(imageId)
                .placeholder(loadingImageId)
                .error(errorImageId)
                .into(target);

    }

    /**
     * Delivers the decoded Bitmap to the caller's CustomTarget callbacks instead of to a view. The
     * request follows the given context.
     */
    public static void loadBitmapAsync(String url, @NonNull Context context, CustomTarget<Bitmap> target){

        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * Requests a bitmap sized to 750 by 750, with centerCrop and a RoundedCorners transform whose
     * radius is 12dp converted through dpToPx. All disk cache levels are kept and animation is
     * disabled.
     */
    public static void loadRoundedImageInto(String url, ImageView target, @DrawableRes int loadingImageId, @DrawableRes int errorImageId){
        RequestOptions transformation = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(750, 750)
                .centerCrop()
                .transform(new RoundedCorners(dpToPx(target.getContext(), 12)))
                .dontAnimate();
        Glide.with(target.getContext())
                .asBitmap()
                .load(url)
                .placeholder(loadingImageId)
                .apply(transformation)
                .error(errorImageId)
                .into(target);
    }

    /**
     * Compresses to JPEG at quality 100 in memory, then Base64-encodes with DEFAULT flags. The
     * line breaks that DEFAULT inserts are removed, so the result is a single line.
     */
    public static String bitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress( Bitmap.CompressFormat. JPEG, 100, baos);

        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT).replaceAll("\n", "");
    }

    /**
     * Returns false for null. Otherwise returns true if any character falls in the pattern's two
     * surrogate-pair ranges or its one BMP range. The Pattern is compiled again on every call.
     */
    public static boolean containsEmoji(String text){
        return text != null && Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]").matcher(text).find();
    }

    /**
     * Returns two filters that an EditText applies in order. When either filter rejects input, it
     * shows the emoticons message and returns an empty string, which discards the whole inserted
     * chunk. Returning null keeps the chunk unchanged.
     */
    public static InputFilter[] createEmojiFilters(){
        return new InputFilter[]{
                new InputFilter() {
                    Pattern emoji = Pattern.compile(
                            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The matcher runs over the whole source sequence, not only the start to
                        // end span.
                        Matcher emojiMatcher = emoji.matcher(source);
                        if (emojiMatcher.find()) {
                            Application.getInstance().getMessageDisplay().showMessageRes(R.string.emoticons_txt);
                            return "";
                        }
                        return null;
                    }
                }, (source, start, end, dest, dstart, dend) -> {
            // The second filter checks each inserted char by its Unicode general category. It
            // rejects any surrogate half, which catches every supplementary character, and any
            // OTHER_SYMBOL character, which can catch symbols outside the first filter's ranges.
            for(int index = start; index < end; index++) {

                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    Application.getInstance().getMessageDisplay().showMessageRes(R.string.emoticons_txt);
                    return "";
                }
            }

            return null;
        }
        };
    }

    /**
     * Same two emoji filters as createEmojiFilters, followed by a LengthFilter. Filters run in
     * array order, so the length cap only trims text the emoji filters let through.
     */
    public static InputFilter[] createEmojiAndLengthFilters(int maxLenght){
        return new InputFilter[]{
                new InputFilter() {
                    Pattern emoji = Pattern.compile(
                            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Matcher emojiMatcher = emoji.matcher(source);
                        if (emojiMatcher.find()) {
                            Application.getInstance().getMessageDisplay().showMessageRes(R.string.emoticons_txt);
                            return "";
                        }
                        return null;
                    }
                }, (source, start, end, dest, dstart, dend) -> {
            for(int index = start; index < end; index++) {

                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    Application.getInstance().getMessageDisplay().showMessageRes(R.string.emoticons_txt);
                    return "";
                }
            }

            return null;
            }, new InputFilter.LengthFilter(maxLenght)
        };
    }

    /**
     * Returns false both when the device has no Bluetooth adapter and when the adapter is switched
     * off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidEmail(String email){

        Pattern regex = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        return regex.matcher(email).matches();
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for non-negative values. At density 2.75,
     * 3dp gives 8.25 + 0.5 = 8.75, which casts to 8.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding. 33px at density 2.75 gives 12 + 0.5 = 12.5, which
     * casts to 12.
     */
    public static int pxToDp(@NonNull Context context, float px) {
        return (int)(px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses scaledDensity, which also includes the user's font scale, rather than plain density.
     */
    public static int spToPx(@NonNull Context context, float sp) {
        return (int)(sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * English uses an abbreviated month name, the day, a comma and the year. Other languages use
     * dash-separated digits.
     */
    public static String formatDateLocalized(long timeMillis) {
        SimpleDateFormat sdf;
        if ( Locale.ENGLISH.getLanguage().equals(getCurrentLanguage())){
            sdf = new SimpleDateFormat("MMM d,yyyy");
        }else{
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }

        return sdf.format(new Date(timeMillis));
    }

    public static String formatDate(long timeMillis, SimpleDateFormat sdf){

        return sdf.format(new Date(timeMillis));
    }

    /**
     * With localized set, this delegates to formatDateLocalized. Otherwise it uses fixed
     * dash-separated digits whatever the language.
     */
    public static String formatDateOptionalLocale(long timeMillis,boolean localized) {
        if (localized) {
            return formatDateLocalized(timeMillis);
        }

        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        return formatDate(timeMillis, sdf);
    }

    /**
     * In this pattern the month and day are not zero-padded.
     */
    public static String formatChineseDate(long timeMillis){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        return sdf.format(new Date(timeMillis));
    }

    public static String formatDateTime(long time){
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * Rounds by formatting to one decimal with Locale.US, which always uses a dot separator that
     * parseDouble accepts. Formatter rounds half up on the decimal value, so 2.25 gives 2.3.
     */
    public static double roundToOneDecimal(double d) {
        return Double.parseDouble(String.format(Locale.US, "%.1f", d));
    }

    /**
     * Same approach with two decimals, so 1.125 gives 1.13.
     */
    public static double roundToTwoDecimals(double d) {
        return Double.parseDouble(String.format(Locale.US, "%.2f", d));
    }

    public static String maskMiddleDigits(String s){
        // Null or empty input returns an empty string before any substring is taken.
        if (TextUtils.isEmpty(s)){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(s.subSequence(0,3));
        for (int i =0; i< s.length()-4; i++){
            sb.append("*");
        }

        sb.append(s.substring(s.length()-4));
        return sb.toString();
    }

    /**
     * Requires 6 to 10 characters with at least one lowercase letter, one uppercase letter, one
     * digit and one character from the listed punctuation set. Each lookahead scans the whole
     * string independently of the length check.
     */
    public static boolean isValidPassword(String password){

        String regexStr = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[~!@#$%^&*()._+\\-=|{}/?;,'\"\\[\\]]).{6,10}$";
        Pattern regex = Pattern.compile(regexStr);
        return regex.matcher(password).matches();
    }

    /**
     * With zero places, the cast to int truncates toward zero, so 2.9 gives "2" and -2.9 gives
     * "-2". Otherwise it builds a pattern such as "#0.00" for two places. That pattern always
     * prints exactly that many decimals and at least one integer digit, and uses DecimalFormat's
     * default HALF_EVEN rounding and the default locale's symbols.
     */
    public static String formatDecimal(double number, int decimalPlace) {

        if (decimalPlace == 0){
            return String.valueOf((int)number);
        }

        StringBuilder patternBuilder = new StringBuilder();
        patternBuilder.append("#0.");

        for (int i = 0; i < decimalPlace; i++) {
            patternBuilder.append("0");
        }

        DecimalFormat decimalFormat = new DecimalFormat(patternBuilder.toString());
        return decimalFormat.format(number);
    }

    /**
     * Widens each float to a double. A null array returns null, and an empty array returns an
     * empty array.
     */
    public static double[] toDoubleArray(float[] floatArray) {
        if (floatArray == null) {
            return null;
        }
        double[] doubleArray = new double[floatArray.length];
        for (int i = 0; i < floatArray.length; i++) {
            doubleArray[i] = floatArray[i];
        }
        return doubleArray;
    }

    /**
     * Formats the instant as a two-digit day of month in the default time zone and parses that
     * text as an int.
     */
    public static int getDayOfMonth(long timeMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return Integer.parseInt(sdf.format(timeMillis));
    }

    public static String formatDateIso(Calendar calendar){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Formats the instant as date-only text and parses it back, which drops the time of day. The
     * result is local midnight of that day in the default time zone. If parsing fails, the
     * exception is ignored and 0 is returned.
     */
    public static long getStartOfDay(long timeMillis){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String dateStr = sdf.format(new Date(timeMillis));
        try {
            return sdf.parse(dateStr).getTime();

        } catch (ParseException e) {
        }

        return 0;
    }

    public static String formatTime(long time){
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * Same output as formatDurationChinese. At 3600 seconds or more it gives hours and leftover
     * minutes, below that only minutes. 7260 gives 2 hours and 1 minute (7260/3600 = 2, 7260%3600
     * = 60, 60/60 = 1).
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(int duration){

        if (duration >= 3600){

            return String.format("%d小时%d分钟 ",
                    duration / 3600,
                    duration % 3600 / 60);
        }else {

            return String.format("%d分钟 ",
                    duration / 60);
        }
    }


    /**
     * A negative scale is raised to 0, so the number rounds to an integer. roundingMode is one of
     * BigDecimal's int rounding constants. "2.345" at scale 2 with half-up rounding gives "2.35".
     * Text that is not a valid decimal throws NumberFormatException.
     */
    public static String roundDecimalString(String strNumber, int newScale, int roundingMode) {

        if (newScale < 0) {
            newScale = 0;
        }
        BigDecimal bigDecimal = new BigDecimal(strNumber);
        BigDecimal roundedNumber = bigDecimal.setScale(newScale, roundingMode);
        return roundedNumber.toString();
    }

    /**
     * Accepts 8 to 16 ASCII letters or digits. The two negative lookaheads reject strings made
     * only of digits or only of letters, so "abcd1234" passes and "abcdefgh" fails.
     */
    public static boolean isValidAlphanumericPassword(String password){

        if (TextUtils.isEmpty(password)){
            return false;
        }

        String regex90 = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
        if (Pattern.matches(regex90, password)){
            return true;
        }else {
            return false;
        }

    }

    /**
     * A decode failure in Base64.decode is caught and returns null. BitmapFactory also returns
     * null when the bytes are not a decodable image, so callers must check for null either way.
     */
    public static Bitmap decodeBase64Bitmap(String base64Str){
        try {
            byte[] imageBytes = Base64.decode(base64Str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tests a single UTF-16 char. It accepts the four listed code points, 0x0020 to 0xD7FF, and
     * 0xE000 to 0xFFFD. Surrogate halves, 0xD800 to 0xDFFF, fall outside these ranges and return
     * false.
     */
    private static boolean isValidXmlChar(char c) {

        if (c == 0x0000
                || c == 0x0009
                || c == 0x000A
                || c == 0x000D) {
            return true;
        }

        if (c >= 0x0020 && c <= 0xD7FF) {
            return true;
        }

        if (c >= 0xE000 && c <= 0xFFFD) {
            return true;
        }

        return c >= 0x10000 && c <= 0x10FFFF;
    }

    /**
     * Scans char by char and stops at the first rejected one. Any supplementary character is
     * reported, because its surrogate halves are checked one at a time.
     */
    public static boolean hasInvalidXmlChars(String xmlString) {
        int length = xmlString.length();
        for (int i = 0; i < length; i++) {
            if (!isValidXmlChar(xmlString.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compiles PHONE_REGEX on every call and requires a full match. Unlike isValidPhone, it has no
     * empty-string check first.
     */
    public static boolean matchesPhoneNumber(String phoneNumber){
        Pattern pattern = Pattern.compile(PHONE_REGEX);
        return pattern.matcher(phoneNumber).matches();
    }

    /*
    * 拷贝资产文件到系统缓存目录
    * */
    public static String copyAssetToCache(String fileName) {

        // Copies the named asset into the app cache directory and returns the file's path. If the
        // file already exists and is longer than 10 bytes, its path is returned without reading
        // the asset. An existing file of 10 bytes or less is copied again from the asset. Any
        // IOException, including a missing asset, returns null.
        try {
            File cacheDir = Application.getInstance().getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File outFile = new File(cacheDir, fileName);
            InputStream is;
            if(!outFile.exists()) {
                // createNewFile returns false when the file already exists by the time it is
                // created, and the method then returns null.
                if (outFile.createNewFile()) {
                    is = Application.getInstance().getAssets().open(fileName);
                }else {
                    return null;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return outFile.getPath();
                }
                is = Application.getInstance().getAssets().open(fileName);
            }

            // FileOutputStream truncates a short existing file before the copy, which runs in 1 KB
            // chunks until read returns -1.
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return outFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 转化为弧度(rad)
     * */
    private static double toRadians(double d) {
        // Converts degrees to radians. 180 degrees gives pi.
        return d * Math.PI / 180.0;
    }

    /**
     * Haversine formula: the central angle is 2·asin(sqrt(sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2))).
     * It takes LatLng coordinates in degrees. The angle is scaled by the metre radius below, and
     * the result is rounded to four decimal places.
     */
    public static double computeGeoDistance(LatLng point1, LatLng point2){
        double lat1 = point1.latitude, lon1 = point1.longitude;
        double lat2 = point2.latitude, lon2 = point2.longitude;

        double radiansLat1 = toRadians(lat1);
        double radiansLat2 = toRadians(lat2);
        double latDiff = radiansLat1 - radiansLat2;
        double lonDiff = toRadians(lon1) - toRadians(lon2);

        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2) +
                Math.cos(radiansLat1) * Math.cos(radiansLat2) * Math.pow(Math.sin(lonDiff / 2), 2)));
        // The radius is in metres, so the distance comes out directly in metres.
        distance = distance * 6378137.0;
        // 保留小数位（保留四位小数）
        distance = Math.round(distance * 10000) / 10000.0;

        return distance;
    }

    /**
     * Returns the angle at point1 between the directions to point2 and point3, treating latitude
     * and longitude as flat x and y. The angle is truncated to whole degrees. With point1 at
     * (0,0), point2 at (1,0) and point3 at (0,1), the dot product is 0, the cosine is 0, and acos
     * gives 90. If point2 or point3 equals point1, the cosine is 0/0, so NaN, and the int cast
     * returns 0.
     */
    public static int computeAngle(LatLng point1, LatLng point2, LatLng point3){
        double p10=point1.latitude;
        double p11=point1.longitude;
        double p20=point2.latitude;
        double p21=point2.longitude;
        double p30=point3.latitude;
        double p31=point3.longitude;

        double ma_x = p20 - p10;
        double ma_y = p21 - p11;
        double mb_x = p30 - p10;
        double mb_y = p31 - p11;

        double v1 = (ma_x * mb_x) + (ma_y * mb_y);
        double ma_val1 = Math.sqrt((Math.abs(ma_x*ma_x)) + (Math.abs(ma_y*ma_y)));
        double mb_val2 = Math.sqrt(  (Math.abs(mb_x*mb_x)) + (Math.abs(mb_y*mb_y)));
        double cosM = v1 / (ma_val1 * mb_val2);
        double angleAMB = Math.acos(cosM) * 180/Math.PI;

        return (int) angleAMB;
    }

    /**************************************************************
     *
     * 给定的经度1，纬度1；经度2，纬度2. 计算2个经纬度之间的距离.
     *
     *************************************************************/
    /**
     * 单位：米
     * */
    public static double computeDistanceMeters(LatLng point1, LatLng point2){

        // Spherical law of cosines with a 6371 km mean radius: d = R·acos(sinφ1·sinφ2 +
        // cosφ1·cosφ2·cosΔλ). The cosine is clamped to [-1, 1] because rounding can push it
        // slightly past 1 for nearly identical points, and acos would then return NaN. This radius
        // differs from computeGeoDistance's, so the two methods give slightly different distances.
        double lat1 = (Math.PI/180)*point1.latitude;
        double lat2 = (Math.PI/180)*point2.latitude;

        double lon1 = (Math.PI/180)*point1.longitude;
        double lon2 = (Math.PI/180)*point2.longitude;

        //地球半径
        double R = 6371;

        //两点间距离 km，如果想要米的话，结果*1000就可以了
        double d =  Math.acos(Math.max(-1.0, Math.min(1.0, Math.sin(lat1)*Math.sin(lat2)+Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1))))*R;

        return d * 1000;
    }

    /**
     * Uses the Activity's own WindowManager when given an Activity, otherwise the system service.
     * Returns 0 if no manager or display is available. getSize reports the area available to the
     * app, which can exclude system decorations.
     */
    public static int getScreenHeight(Context context){
        WindowManager wm = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        if (display == null){
            return 0;
        }
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.y;
    }

    /**
     * Same lookup as getScreenHeight, but returns the x size.
     */
    public static int getScreenWidth(@NonNull Context context){
        WindowManager wm = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        if (display == null){
            return 0;
        }
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.x;
    }

    /**
     * Returns false for null or empty input, then requires the whole string to match PHONE_REGEX.
     */
    public static boolean isValidPhone(String phoneNumber){

        if (TextUtils.isEmpty(phoneNumber)){
            return false;
        }

        return phoneNumber.matches(PHONE_REGEX);
    }

    /**
     * Throws IllegalArgumentException for anything isValidPhone rejects. replaceAll therefore sees
     * only eleven-digit numbers, and the mask pattern matches exactly once.
     */
    public static final String maskPhoneNumber(String phoneNumberStr){
        if (!isValidPhone(phoneNumberStr)) {
            throw new IllegalArgumentException("手机号格式不正确!");
        }

        return phoneNumberStr.replaceAll(PHONE_MASK_REGEX, PHONE_MASK_REPLACEMENT);
    }

    /**
     * Never returns null. A null view or a null Editable gives an empty string; otherwise leading
     * and trailing whitespace is trimmed.
     */
    @NotNull
    public static String getTrimmedText(@Nullable EditText editText){
        if (editText == null || editText.getText() == null){
            return "";
        }

        return editText.getText().toString().trim();
    }

    /**
     * Maps a runtime permission name to a user-facing label from resources. Paired permissions
     * share one label, and the location and activity-recognition labels depend on OSUtils checks.
     * Unknown permissions are logged and return an empty string, and null or empty input also
     * returns an empty string.
     */
    public static String getPermissionLabel(@NonNull Context context, @NonNull String permission){

        if (  permission == null || permission.equals("")){
            return "";
        }

        switch (permission){
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                if (OSUtils.usesBodySportInfoLabel()) {
                    return context.getString(R.string.permission_location);
                } else {
                    return context.getString(R.string.location_txt);
                }

            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
                return context.getString(R.string.permission_nearlby_device);

            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return context.getString(R.string.permission_sdcard);

            case Manifest.permission.CAMERA:
                return context.getString(R.string.permission_camera);

            case Manifest.permission.ACTIVITY_RECOGNITION:
                if (OSUtils.usesBodySportInfoLabel()) {
                    return context.getString(R.string.body_sport_info_txt);
                }

                if (OSUtils.usesBodyActivityLabel()) {
                    return context.getString(R.string.body_activity_txt);
                } else {
                    return context.getString(R.string.health_sport_permission_txt);
                }

            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return context.getString(R.string.background_location);

            default:
                LogUtils.error("未处理的权限: " + permission);
                return "";
        }
    }

    /**
     * Returns a settings-path hint that starts with two line breaks, so it can be appended to a
     * message. Permissions not listed, including both foreground location permissions, return an
     * empty string.
     */
    public static String getPermissionHint(@NonNull Context context, @NonNull String
            permission) {
        if (permission == null || permission.equals("")) return "";

        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "\n\n请如下操作：权限管理 > 存储 > 允许";
            case Manifest.permission.CAMERA:
                return "\n\n请如下操作：权限管理 > 相机 > 允许";
            // Checks the OSUtils conditions in the same order as getPermissionLabel does for the
            // same permission.
            case Manifest.permission.ACTIVITY_RECOGNITION:
                if (OSUtils.usesBodySportInfoLabel()) {
                    return "\n\n请如下操作：权限管理 > 身体运动信息 > 允许";
                }

                if (OSUtils.usesBodyActivityLabel()) {
                    return "\n\n请如下操作：权限管理 > 身体活动 > 允许";
                } else {
                    return "\n\n请如下操作：权限管理 > 健身运动 > 允许";
                }
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
                return "\n\n请如下操作：权限管理 > 附近的设备 > 允许";

            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return "\n\n请如下操作：权限管理 > 耗电管理 > 允许自启动/允许完全后台行";
        }
        return "";
    }

    /**
     * Creates a new default Gson on each call. The Type form handles generic targets, such as a
     * parameterized list, that a Class cannot express. The result is an unchecked cast to T.
     */
    public static <T> T fromJsonType(String json, Type type){
        return new Gson().fromJson(json, type);
    }

    /**
     * Creates a new default Gson on each call and maps the JSON onto the given class.
     */
    public static <T> T fromJson(String json, Class<T> clazz){
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Writes null fields as JSON nulls and leaves HTML characters such as < and = unescaped,
     * unlike the default Gson used for parsing.
     */
    public static String toJson(Object object){
        return new GsonBuilder()
            .serializeNulls()
            .disableHtmlEscaping()
            .create()
            .toJson(object);
    }
}
