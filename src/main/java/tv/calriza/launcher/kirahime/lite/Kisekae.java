/*
 * Static helpers shared across the app: network and locale checks, default-app queries, expansion
 * of placeholder tokens in request URLs, string validation, yyyyMMdd date strings, and getters and
 * setters backed by the one SharedPreferences file named by KISEKAE_PREFERENCE. replaceRequestUrl
 * runs four private replacers in turn, each swapping one token for the base URL or a name=value
 * query parameter built from a string resource, the SIM operator name or ANDROID_ID. The
 * preference helpers keep a message ID, several last-run dates stored as yyyyMMdd strings, an ad
 * type and ad rate, and hour-slot flags. The slot flags are only ever set true by the update
 * methods according to the current hour, and only the reset methods set them back to false.
 */
package tv.calriza.launcher.kirahime.lite;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * アプリで共通使用を行うクラス
 */
public class Kisekae {

    /** 開発フラグ */
    public static final boolean LOG = false;
    /**
     * Read only through isProduction, which decides whether replaceBaseUrl starts from
     * PRODUCTION_ROOT or STAGING_ROOT.
     */
    private static final boolean ENVIRONMENT_PRODUCTION = true;
    public static final boolean DEBUG_AD_SETTING = false;
    public static final boolean DEBUG_APP_VERSION_CHECK = false;
    public static final boolean DEBUG_TIME = false;
    public static final boolean DEBUG_GET_INFO = false;
    public static final boolean DEBUG_GET_WAITINFO = false;
    public static final boolean DEBUG_SHOW_INFO = false;
    public static final boolean DEBUG_ALL_AD = false;
    // デバッグ時現在時刻
    public static final int DEBUG_NOW_TIME = 20;
    public static final Date DEBUG_DATE = new Date(112, 8, 24);

    /** アプリユーザー案内用問い合わせ先メールアドレス */
    public static final String CONTACT_URL = "support@app.example";
    // マーケットURL
    public static final String APP_DOWNLOAD_URL = "market://details?id=tv.calriza.launcher.kirahime.lite";

    public static final int APP_ID = 91;
    public static final String PRODUCTION_ROOT = "http://app.example/";
    public static final String STAGING_ROOT = "http://staging.app.example/";

    /**
     * Name of the single preferences file that every preference helper here opens in MODE_PRIVATE;
     * changing it would make previously saved values unreachable.
     */
    public static final String KISEKAE_PREFERENCE = "tv.calriza.launcher.kirahime.lite.preference";
    /**
     * Shared formatter behind convertLong, getTodayStr and getYesterdayStr; built with only a
     * pattern, it uses the device default locale and time zone.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMdd");

    //infogetの時間
    public static int INFO_ACCESS_TIME_1 = 11;
    /**
     * Hour-of-day bounds (0 to 23) for updateInfoGetAccess: hours from INFO_ACCESS_TIME_1 up to
     * but not including INFO_ACCESS_TIME_2 mark flag 1, and hours from INFO_ACCESS_TIME_2 onward
     * mark flag 2. These are mutable statics, so changing them at runtime moves the windows.
     */
    public static int INFO_ACCESS_TIME_2 = 17;
    //infoshowの時間
    public static int INFO_SHOW_TIME_1 = 12;
    /**
     * Same split for updateInfoShowTime: with 12 and 18, hour 15 marks infoShowTime1, hour 20
     * marks infoShowTime2, and any hour before 12 marks nothing.
     */
    public static int INFO_SHOW_TIME_2 = 18;

    /**
     * データベースの環境に対応して、検証環境まはた本番環境を識別する
     * @return true : 本番環境 false : 検証環境
     */
    public static boolean isProduction() {
        return ENVIRONMENT_PRODUCTION;
    }

    /**
     * インターネット接続状態を取得する
     * @param aContext アプリケーションコンテキスト
     * @return true：接続 false：未接続
     */
    public static boolean isNetworkConnected(Context aContext) {

        // Stays false when the system reports no active network.
        boolean ret = false;

        // インターネット接続状態を取得
        ConnectivityManager cm = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network means not connected.
        if (ni != null) {
            // ネットワークの接続状態
            ret = ni.isConnected();
        }

        return ret;
    }

    /**
     * 端末のロケールが日本か判断する
     * @return true:日本 false:海外
     */
    public static boolean isLocalJa() {

        // Needs both language and country to match, so ja_JP gives true while plain ja or another
        // country variant gives false.
        return Locale.JAPAN.equals(Locale.getDefault());
    }

    /**
     * デフォルトに設定されているアプリを解除する
     * @param aContext アプリケーションコンテキスト
     * @param aPackage クリアするアプリのパッケージ名
     */
    public static void clearDefaultApp(Context aContext, final String aPackage) {

        // 指定パッケージのアプリがデフォルトとして使用されていた場合
        if (isDefaultApp(aContext, aPackage))
        {
            // Only reached when isDefaultApp found at least one preferred activity, so a package
            // with no defaults triggers no clear call.
            PackageManager pm = aContext.getPackageManager();
            pm.clearPackagePreferredActivities(aPackage);
        }
    }

    /**
     * 指定パッケージのアプリがデフォルトとして設定されているか判定する
     * @param aContext
     * @param aPackage 判定するアプリのパッケージ名
     * @return true：デフォルト false：デフォルトではない
     */
    public static boolean isDefaultApp(Context aContext, final String aPackage) {

        boolean ret = false;

        PackageManager pm = aContext.getPackageManager();
        List<ComponentName> prefActList = new ArrayList<ComponentName> ();
        List<IntentFilter> intentList = new ArrayList<IntentFilter>();
        // Fills both lists in place with the filters and components registered as preferred for
        // aPackage; only the component list is inspected afterward.
        pm.getPreferredActivities(intentList, prefActList, aPackage);

        // デフォルトに指定されてるものがある場合、trueを返す
        if(prefActList.size() > 0)
        {
            ret = true;
        }

        return ret;
    }

    /**
     * リクエストURLの動的置換
     * 基本URLやバージョンパラメータの動的置換：共通モジュール
     *
     * クエリーストリング文字列の先頭を以下のように動的にするためのメソッドになります。
     * #BASE_URL# -> 検証環境/本番環境・キャリア毎のベースURLに変換
     * #VER# -> パラメータの本アプリのバージョン
     * #CARR# -> パラメータの本アプリの端末のキャリア
     * #SER# -> パラメータの本アプリの端末の識別持つ固有ID
     * 上記記述があれば、適切な値に置き換えます。
     * 動的置換を行う場合、実際のURL + パラメータ名
     * (ex.Kisekae.replaceRequestUrl(this, "#BASE_URL#ec/top/?#CARR#&#VER#&#SER#")、等とする
     *
     * @param aContext
     * @param aUrl 置換するURLクエリーストリング文字列
     * @return 置換されたURLクエリーストリング文字列
     */
    public static String replaceRequestUrl(Context aContext, String aUrl) {

        String linkUrl = aUrl;

        // Each replacer works on the previous result and leaves the string unchanged if its token
        // is absent. Example: "#BASE_URL#ec/top/?#CARR#&#VER#&#SER#" in production, with no ready
        // SIM, version 1.0 and ID abc, becomes PRODUCTION_ROOT + "ec/top/?carr=&ver=1.0&ser=abc".
        linkUrl = replaceBaseUrl(aContext, linkUrl);
        linkUrl = replaceVersion(aContext, linkUrl);
        linkUrl = replaceCarrier(aContext, linkUrl);
        linkUrl = replaceSerial(aContext, linkUrl);

        return linkUrl;
    }

    /**
     * 基本URLの置換
     * 本メソッドはReplaceRequestUrlのサブメソッドです。
     *
     * #BASE_URL# -> 検証環境/本番環境・キャリア毎のベースURLに変換
     *
     * @param aContext
     * @param aUrl 置換するURLクエリーストリング文字列
     * @return 置換されたURLクエリーストリング文字列
     */
    private static String replaceBaseUrl(Context aContext, String aUrl) {

        String repStr = "#BASE_URL#";
        // The operator name is read even when the URL has no #BASE_URL# token.
        String carrier = getCarrier(aContext);

        // キャリアに応じたWEB情報の取得
        carrier = carrier.toUpperCase();
        // The root depends only on the compile-time flag behind isProduction.
        String webUrl = isProduction()
                ? PRODUCTION_ROOT
                : STAGING_ROOT;

        // The upper-cased operator name is matched exactly against two names: one appends "sp/",
        // the other "au/", and any other name, including the empty string when no SIM is ready,
        // keeps the bare root.
        if(carrier.equals("NTT DOCOMO")) {
            webUrl += "sp/";
        } else if(carrier.equals("KDDI")) {
            webUrl += "au/";
        }

        // 文字列を置換
        if(aUrl.contains(repStr)) {
            // String.replace swaps every occurrence of the token, not only the first.
            aUrl = aUrl.replace(repStr, webUrl);
        }

        return aUrl;
    }

    /**
     * バージョンパラメータの置換
     * 本メソッドはReplaceRequestUrlのサブメソッドです。
     *
     * #VER# → パラメータの本アプリのバージョン
     *
     * @param aContext
     * @param aUrl 置換するURLクエリーストリング文字列
     * @return 置換されたURLクエリーストリング文字列
     */
    private static String replaceVersion(Context aContext, String aUrl) {

        // Read from the same calriza_version resource as getAppVersion, so the URL parameter and
        // that method return the same text.
        String version = aContext.getResources().getString(R.string.calriza_version);
        String param = "ver";
        String repStr = "#VER#";

        // パラメータを置換
        if(aUrl.contains(repStr)) {
            // For example, version 1.2 turns #VER# into ver=1.2.
            aUrl = aUrl.replace(repStr, param + "=" + version);
        }

        return aUrl;
    }

    /**
     * アプリのバージョン取得
     *
     * @param aContext
     * @return アプリバージョン
     */
    public static String getAppVersion(Context aContext) {

        return aContext.getResources().getString(R.string.calriza_version);
    }

    /**
     * キャリアパラメータの置換
     * 本メソッドはReplaceRequestUrlのサブメソッドです。
     *
     * #CARR# -> パラメータの本アプリの端末のキャリア
     *
     * @param aContext
     * @param aUrl 置換するURLクエリーストリング文字列
     * @return 置換されたURLクエリーストリング文字列
     */
    private static String replaceCarrier(Context aContext, String aUrl) {

        String param = "carr";
        // urlEncode encodes the operator name as UTF-8 form data, so a space becomes "+" and
        // reserved characters become %XX sequences, keeping a multi-word name inside one
        // parameter.
        String repStr = "#CARR#";

        // パラメータを置換
        if(aUrl.contains(repStr)) {
            // getCarrier returns "" without a ready SIM, so #CARR# then becomes "carr=".
            aUrl = aUrl.replace(repStr, param + "=" + urlEncode(getCarrier(aContext)));
        }

        return aUrl;
    }
    /**
     * @param aContext
     * @return carrier
     */
    public static String getCarrier(Context aContext) {

        String carrier = "";

        // The result stays empty when the telephony service is unavailable or the SIM is in any
        // state other than READY, such as absent or locked.
        TelephonyManager tm = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            carrier = tm.getSimOperatorName();
        }

        return carrier;
    }

    /**
     * モデル取得
     * @return String
     */
    public static String getModel() {
        // Falls back to the literal "none" when the platform reports no model.
        String ret = Build.MODEL;

        if(ret == null){
            ret = "none";
        }

        return ret;
    }

    /**
     * @param str
     * @return str(encoded)
     */
    public static String urlEncode(String str){
        // "none" is what comes back when encoding throws; a null input makes URLEncoder throw
        // NullPointerException, which the catch also absorbs, so null yields "none" too.
        String ret = "none";

        try{
            ret = URLEncoder.encode(str, "utf-8");
        }catch(Exception ex){

        }
        return ret;
    }

    /**
     * シリアルパラメータの置換
     * 本メソッドはReplaceRequestUrlのサブメソッドです。
     *
     * #SER# -> パラメータの本アプリの端末の識別持つ固有ID
     *
     * @param aContext
     * @param aUrl 置換するURLクエリーストリング文字列
     * @return 置換されたURLクエリーストリング文字列
     */
    private static String replaceSerial(Context aContext, String aUrl) {

        String param = "ser";
        String repStr = "#SER#";

        // パラメータを置換
        if(aUrl.contains(repStr)) {
            // ANDROID_ID is read only when the token is present and is inserted as returned.
            String id = getAndroidID(aContext);
            aUrl = aUrl.replace(repStr, param + "=" + id);
        }

        return aUrl;
    }

    /**
     * AndroidIDを取得します。
     *
     * @param aContext アプリケーションコンテキスト
     * @return AndroidID文字列
     */
    public static String getAndroidID(Context aContext) {
        return Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //--------------------------- 以下、バリデーションチェック共通仕様用
    /**
     * 半角英数字チェック<br>
     *
     * 入力内容がすべて半角英数字の場合true<br>
     * それ以外(全角、文字、空白)の場合falseを返す。
     *
     * @param inputText チェック対象文字列
     * @return true:半角英数字のみで構成されている false:その他の文字構成
     *
     */
    public static boolean checkHankakuEisu(String inputText) {
        boolean ret;
        // matches must cover the whole string and "+" needs at least one character, so "" gives
        // false; only ASCII letters and digits pass, so full-width digits or a space give false. A
        // null input throws.
        if (inputText.matches("[0-9a-zA-Z]+")) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * nullや空文字列の判定を行う
     * @param str
     * @return true:nullまたは空文字列
     */
    public static boolean isEmpty(final String str) {
        // Only null and "" count as empty; a string of spaces does not.
        return null == str || str.equals("");
    }

    /**
     * 文字列の桁数判定<br>
     *
     * 文字列の桁数を調べ、引数で指定した範囲内かチェックする。
     *
     * @param str 判定対象の文字列
     * @param min 最小値
     * @param max 最大値
     * @return true:桁数が範囲内 false桁数が範囲外
     *
     */
    public static boolean checkStrLength(final String str, final int min, final int max) {
         // Length is counted in UTF-16 chars, and null or empty always fails even when min is 0.
         // For example, "abc" passes with min 1 and max 3 but fails with max 2.
         return !isEmpty(str) &&
                str.length() >= min &&
                str.length() <= max;
    }

    /**
     * 文字列のバイト数判定<br>
     *
     * 文字列のUTF-8でのバイト数を調べ、引数で指定した最大値かチェックする。（UTF-8限定）
     *
     * @param str 判定対象の文字列
     * @param max 最大値
     * @return true:桁数が範囲内 false桁数が範囲外
     *
     */
    public static boolean checkStrMaxLength(final String str, final int max) {

        try {
            if (!isEmpty(str)) {
                // Counts UTF-8 bytes, not characters: a hiragana character takes 3 bytes, so two
                // of them pass with max 6 but fail with max 5.
                int bLen = str.getBytes("UTF-8").length;

                return bLen <= max;
            }
        } catch (UnsupportedEncodingException e) {
        }

        // Reached for null or empty input, and if UTF-8 encoding were unavailable.
        return false;
    }

    /**
     * 文字列の日付比較<br>
     * 文字列から日付に変換し日付比較
     *
     * @param str1 比較対象文字列その1
     * @param str2 比較対象文字列その2
     * @return true:str1<str2 false:それ以外
     *
     */
    public static boolean comparisonDateStr(final String str1, final String str2) {

        // Unparseable strings become 0 through convertLong, so an invalid str1 compared with any
        // valid later yyyyMMdd string gives true; equal dates give false.
        long time1 = convertLong(str1);
        long time2 = convertLong(str2);

        if (time1 < time2) {
            return true;
       }

        return false;
    }

    /**
     * 文字列の変換<br>
     * 文字列からミリ秒に変換し、long値返す
     *
     * @param str 変換対象文字列
     * @return long value
     *
     */
    public static long convertLong(final String str) {
        Date date;
        long ret = 0;
        try {
            // Parses as midnight of that day in the default time zone; on ParseException ret keeps
            // 0, the epoch value.
            date = SDF.parse(str);
            ret = date.getTime();
        } catch (ParseException e) {
        }

        return ret;
    }

    /**
     * 本日の文字列<br>
     *
     * @return string: 本日のyyyyMMddの文字列
     *
     */
    public static String getTodayStr() {
        // Today in the default time zone, in the same yyyyMMdd form the stored dates use.
        return SDF.format(new Date());
    }

    /**
     * 昨日の文字列<br>
     *
     * @return string: 昨日のyyyyMMddの文字列
     *
     */
    public static String getYesterdayStr() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so on the first of a month this
        // yields the last day of the previous month.
        cal.add(Calendar.DATE, -1);

        return SDF.format(cal.getTime());
    }

    /**
     * 全国放送のお知せのIDの管理<br>
     *
     * @param context
     * @return string: msgId
     *
     */
    public static String getInfoMsgId(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        // "0" is both the default and the unset marker; a stored value that is not an integer
        // returns "0" without changing what is stored.
        String msgId = sp.getString("msgId", "0");
        try {
            Integer.parseInt(msgId);
        } catch (NumberFormatException nfe) {
            return "0";
        }

        // 未設定の場合、infotestに保存されたIDを引き継ぐ
        if (msgId.equals("0")) {
            sp = context
                    .getSharedPreferences(
                            "infotest",
                            Context.MODE_PRIVATE);
            String msgId2 = sp.getString("msgId", "0");
            try {
                Integer.parseInt(msgId2);
                if (!msgId2.equals("0")) {
                    // A valid nonzero ID from infotest is copied into the main file, so later
                    // calls find it there and skip this fallback.
                    saveInfoMsgId(context, msgId2);
                    msgId = msgId2;
                }
            } catch (NumberFormatException nfe) {

            }
        }

        return msgId;
    }

    /**
     * 全国放送のお知せのIDの保存<br>
     *
     * @param context
     * @param msgId
     */
    public static void saveInfoMsgId(Context context,  String msgId) {
        // 正常データのみ保存可
        try {
            // Anything Integer.parseInt rejects, such as "", "12a" or a number outside int range,
            // is dropped without saving.
            Integer.parseInt(msgId);
        } catch (NumberFormatException nfe) {
            return;
        }

        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("msgId", msgId);
        // commit writes synchronously before returning; every setter here does the same.
        editor.commit();
    }

    /**
     * 全国放送の取得日数の管理<br>
     *
     * 初回：昨日の日付を返す
     * @param context
     * @return string: 最終アクセス日yyyyMMddの文字列
     *
     */
    public static String getLastInfoGetDate(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        // With no saved date this defaults to yesterday, so a first run looks as if the last fetch
        // was the day before today.
        return sp.getString("lastInfoGetDate", getYesterdayStr());
    }

    /**
     * 全国放送の取得日数の更新<br>
     *
     * @param context
     */
    public static void updateLastInfoGetDate(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastInfoGetDate",
                getTodayStr());
        editor.commit();
    }

    /**
     * 時間取得権限判断をリセット
     *
     * @param context
     */
    public static void resetInfoGetAccess(Context context) {
        // Sets both flags to false so updateInfoGetAccess can mark them again.
        updateInfoGetAccess1(context, false);
        updateInfoGetAccess2(context, false);
    }

    public static void updateInfoGetAccess(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Hour 0 to 23 in the default time zone.
        int nowTime = cal.get(Calendar.HOUR_OF_DAY);
        // With 11 and 17: hour 13 marks flag 1, hours 17 to 23 mark flag 2, and hour 9 changes
        // nothing. The flags are only set true here and only resetInfoGetAccess clears them.
        if (nowTime >= Kisekae.INFO_ACCESS_TIME_1 && nowTime < Kisekae.INFO_ACCESS_TIME_2) {
            updateInfoGetAccess1(context, true);
        } else if (nowTime >= Kisekae.INFO_ACCESS_TIME_2) {
            updateInfoGetAccess2(context, true);
        }
    }

    public static boolean isInfoGetAccess1(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        // False until updateInfoGetAccess has marked the first window.
        return sp.getBoolean("infoGetAccess1", false);
    }

    public static void updateInfoGetAccess1(Context context, boolean flg) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("infoGetAccess1", flg);
        editor.commit();
    }

    public static boolean isInfoGetAccess2(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        return sp.getBoolean("infoGetAccess2", false);
    }

    public static void updateInfoGetAccess2(Context context, boolean flg) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("infoGetAccess2", flg);
        editor.commit();
    }

    /**
     * 全国放送の表示日数の管理<br>
     *
     * @param context
     * @return string: 最終アクセス日yyyyMMddの文字列
     *
     */
    public static String getLastInfoShowDate(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        // Defaults to yesterday when never stored, matching getLastInfoGetDate.
        return sp.getString("lastInfoShowDate", getYesterdayStr());
    }

    /**
     * 重要放送の表示日更新<br>
     *
     * @param context
     *
     */
    public static void updateLastInfoShowDate(Context context) {

        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastInfoShowDate",
                getTodayStr());
        editor.commit();
    }

    /**
     * 重要放送の表示時間リセット<br>
     *
     * @param context
     *
     */
    public static void resetInfoShowTime(Context context) {
        // Sets both show flags to false so updateInfoShowTime can mark them again.
        updateInfoShowTime1(context, false);
        updateInfoShowTime2(context, false);
    }

    /**
     * 重要放送の表示時間更新<br>
     *
     * @param context
     *
     */
    public static void updateInfoShowTime(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int nowTime = cal.get(Calendar.HOUR_OF_DAY);
        // Only sets flags true; an hour before INFO_SHOW_TIME_1 leaves both flags as they were.
        if (nowTime >= Kisekae.INFO_SHOW_TIME_1 && nowTime < Kisekae.INFO_SHOW_TIME_2) {
            updateInfoShowTime1(context, true);
        } else if (nowTime >= Kisekae.INFO_SHOW_TIME_2) {
            updateInfoShowTime2(context, true);
        }
    }

    /**
     * 重要放送の表示時間１判定<br>
     *
     * @param context
     *
     */
    public static boolean isInfoShowTime1(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        return sp.getBoolean("infoShowTime1", false);
    }

    /**
     * 重要放送の表示時間１の更新<br>
     *
     * @param context
     *
     */
    public static void updateInfoShowTime1(Context context, boolean flg) {

        SharedPreferences sp = context
                .getSharedPreferences(Kisekae.KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("infoShowTime1", flg);
        editor.commit();
    }

    /**
     * 重要放送の表示時間２判定<br>
     *
     * @param context
     *
     */
    public static boolean isInfoShowTime2(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        return sp.getBoolean("infoShowTime2", false);
    }

    /**
     * 重要放送の表示時間２の更新<br>
     *
     * @param context
     *
     */
    public static void updateInfoShowTime2(Context context, boolean flg) {
        SharedPreferences sp = context
                .getSharedPreferences(Kisekae.KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("infoShowTime2", flg);
        editor.commit();
    }

    /**
     * 広告タイプを取得（設定が無ければ4）
     */
    public static int getAdType(final Context context) {

        SharedPreferences sp = context
                .getSharedPreferences( Kisekae.KISEKAE_PREFERENCE ,
                        Context.MODE_PRIVATE);
        // Returns 4 when no ad type has been saved.
        return sp.getInt("adType", 4);
    }

    /**
     * 広告タイプを保存
     */
    public static void setAdType(Context context, int adType) {
        // Only the values 1 through 6 are stored; anything else, such as 0 or 7, is ignored and
        // the previous value stays.
        if(adType==1||adType==2||adType==3||adType==4||adType==5||adType==6){
            SharedPreferences sp = context.getSharedPreferences(
                    Kisekae.KISEKAE_PREFERENCE ,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putInt( "adType", adType );
            editor.commit();
        }
    }

    /**
     * 広告の表示する確率を取得（設定が無ければ0.1）
     */
    public static float getAdRate(final Context context) {

        SharedPreferences sp = context
                .getSharedPreferences( Kisekae.KISEKAE_PREFERENCE ,
                        Context.MODE_PRIVATE);
        // Returns 0.1 when no rate has been saved.
        return sp.getFloat("adRate", 0.1f);
    }

    /**
     * 広告の表示する確率を保存 広告の表示する確率は0以上1以下
     */
    public static void setAdRate(Context context, float adRate) {
        // Accepts 0 and 1 inclusive; a value such as 1.5 or -0.2 is ignored and the previous rate
        // stays.
        if (!(adRate < 0) && !(adRate > 1)) {
            SharedPreferences sp = context
                    .getSharedPreferences(
                    Kisekae.KISEKAE_PREFERENCE ,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putFloat("adRate", adRate);
            editor.commit();
        }
    }

    /**
     * 広告の最終設定日を取得（設定が無ければ昨日）
     */
    public static String getLastAdSettingDate(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        // Defaults to yesterday, so a first run sees the last ad setting as dating from the day
        // before today.
        return sp.getString("lastAdSettingDate", getYesterdayStr());
    }

    /**
     * 広告の最終設定日を更新
     *
     */
    public static void updateLastAdSettingDate(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Stores today's yyyyMMdd string, the same form getLastAdSettingDate returns.
        editor.putString("lastAdSettingDate", getTodayStr());
        editor.commit();
    }

    /**
     * アプリバージョンの最終チェック日の取得（設定が無ければ昨日）
     */
    public static String getLastAppVersionCheckDate(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        // Defaults to yesterday when no check date has been saved.
        return sp.getString("lastAppVersionCheckDate", getYesterdayStr());
    }

    /**
     * アプリバージョンの最終チェック日の更新
     *
     */
    public static void updateLastAppVersionCheckDate(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KISEKAE_PREFERENCE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Stores today's yyyyMMdd string for the next getLastAppVersionCheckDate call.
        editor.putString("lastAppVersionCheckDate", getTodayStr());
        editor.commit();
    }

}
