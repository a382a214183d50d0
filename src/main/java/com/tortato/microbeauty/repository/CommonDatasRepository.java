/*
 * Keeps app-wide settings, server configuration and cached home-screen data, all reached through
 * static methods. Most values live in one SharedPreferences file named by STORAGE_CONFIG.
 * checkConfigurations copies fields of the server's configuration response into that file on an IO
 * thread, and the getters read them back, each with its own local default. A separate SQLite table
 * holds the channel mode as Base64-encoded JSON: initDatabase must create and seed it before
 * loadModeInfo reads it or saveModeInfo updates it, and both of those publish the result to
 * ModeLiveData. Network calls build a JSON request body, pass it through ResponseParser and
 * deliver the result to a caller-supplied observer; loadHomeAds first replays the Base64 cache
 * that saveHomeDatasCache writes.
 */
package com.tortato.microbeauty.repository;

import static com.brimedor.SharedPreferenceUtilKt.getFromSharedPreference;
import static com.brimedor.SharedPreferenceUtilKt.saveToSharedPreference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import io.reactivex.Single;

import com.aigestudio.log.Log;
import com.core.appbase.AppContext;
import com.core.utils.AppExecutor;
import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyApp;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.LocalizePreference;
import com.tortato.microbeauty.livemodel.HomeDatasModel;
import com.tortato.microbeauty.livemodel.ModeLiveData;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.util.AdManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import thirdparty.json.JsonObjectAgent;

/**
 * Has only static members, so callers never create an instance. The string constants serve as
 * SharedPreferences keys, as a preference file name or as field names in server JSON. Several of
 * them are plain static fields rather than final, so code elsewhere could reassign them.
 */
public class CommonDatasRepository {
    /**
     * Suffix of the key under which the home data cache is stored in the STORAGE_CACHE file.
     * loadHomeAds and saveHomeDatasCache each build the key from the same fixed prefix plus this
     * value, so the two must change together or cached data will never be found.
     */
    public final static String KEY_HOME_DATA = "homeDatas";

    /**
     * checkConfigurations fills this key from the server field v2_wechat_pay_type, and only when
     * that value is non-empty; getWechatPayType falls back to app when nothing is stored.
     */
    public static final String WECHAT_PAY_TYPE = "wx_pay_type";
    /**
     * Boolean key read by isNewestWeChat with a default of true and written by
     * setWeChatNewestVersionState.
     */
    public static final String WECHAT_VERSION_STATE = "wechat_version_state";
    /**
     * Used both as the server config field name and as the local key, so checkConfigurations
     * copies the value across unchanged whenever the field is present, even when it is empty.
     */
    public static final String WECHAT_PAY_ADD = "wechat_pay_add";
    /**
     * Filled from the server field v2_is_wechat_pay, only when that value is non-empty;
     * getIsWechatPayType reads it as a string with default 0.
     */
    public static final String IS_SHOW_WXPAY = "is_show_wxpay";
    /**
     * Holds a boolean written by setAuditState: a server integer of 0 is stored as true, and any
     * other integer as false.
     */
    public static final String AUDIT_STATE = "audit_state";
    /**
     * Plays two roles: it is the field name of the mode object in the server configuration
     * response, and it is the id of the single row that initDatabase seeds in the _mode table.
     */
    public static final String CHANNEL_MODE = "channel_mode";
    public static final String DIRECT_PAY_CHANNEL = "direct_pay_channel";
    /**
     * An integer that checkConfigurations adds to the server's trial_duration before it saves the
     * beauty trial time.
     */
    public static final String SIGN_DURATION = "sign_duration";
    public static final String WX_OPEN_TOAST = "wx_open_toast";
    /**
     * Both WeChat download keys are written from the same server field, weixin_apk_810arm64, so
     * they hold the same value once configuration has been applied.
     */
    public static final String KEY_WECHAT_URL = "wx_url";
    public static final String KEY_WECHAT8_URL = "wx8_url";
    /**
     * Filled from the server field contact_us_qq; the name of the server field and the name of the
     * key differ.
     */
    public static final String KEY_CONTACT_US_URL = "contact_us_url";
    /**
     * The server field name and the local key name are the same, so checkConfigurations copies the
     * value directly, but only when it is non-empty.
     */
    public static final String CSP_QQ = "csp_qq";
    /**
     * Stored as text and read back with Integer.parseInt in getAppEvent.
     */
    public static final String APP_EVENT_PUSH = "app_event_push";
    /**
     * Name of the SharedPreferences file that holds almost every setting here. The home cache uses
     * STORAGE_CACHE instead, and getVipDouyinType uses the file named by VIP_DOUYIN_TYPE.
     */
    public static final String STORAGE_CONFIG = "_a_conf";
    // 公共的数据缓存
    public static final String STORAGE_CACHE = "_common_cache";
    public static final String IS_PROJECT_EXCHANGE = "is_project_exchange";
    /**
     * Only a prefix: the stored key appends the current user id, so each account keeps its own
     * floating-button switch.
     */
    public static final String BEAUTY_FLOAT_ON = "beauty_float_on";
    public static final String MATERIAL_STICKER_ICON = "material_sticker_icon";
    public static final String MATERIAL_STICKER_ITEM = "material_sticker_item";
    public static final String STICKERS_TAB = "stickers_tab";
    /**
     * Read and written as a plain string by getStickersBundle and setStickersBundle, with an empty
     * default.
     */
    public static final String STICKERS_BUNDLE = "stickers_bundle";
    public static final String FILTER_TAB = "filter_tab";
    public static final String FILTER_BUNDLE = "filter_bundle";
    public static final String TASK_DAY_SHARE = "task_day_share";
    public static final String TASK_APP_PRAISE = "task_app_praise";
    public static final String TASK_INVITED_CODE = "task_incited_code";
    public static final String TASK_DAY_SHARE_TIME = "task_day_share_time";
    /**
     * setOpenApp writes a fixed non-empty marker under this key, and getOpenApp returns an empty
     * default until that happens.
     */
    public static final String ONE_OPEN_APP = "one_open_app";
    public static final String ONE_OPEN_APP_NUM = "one_open_app_num";
    public static final String ONE_COMMENTS = "one_comments";
    public static final String USER_SURVEY = "user_survry";
    /**
     * Holds an end time that getDouyinTime compares against the clock in whole seconds, not
     * milliseconds.
     */
    public static final String COUNTDOWNTIME_LONG = "conutdowntime_long";
    public static String OPEN_WEEK_VIPCARD = "open_week_vipcard";
    /**
     * Holds a deadline as a millisecond timestamp, rolled forward by getDyDouyin1Time once it has
     * passed.
     */
    public static String DY_DOUYIN1_TIME = "dy_douyin1_time";
    public static final String SHANYAN_APPID = "YOUR_SHANYAN_APP_ID";
    public static final String SHANYAN_KEY = "YOUR_SHANYAN_APP_KEY";
    /**
     * checkConfigurations fills this key from the differently named server field
     * new_vip_douyin_channel.
     */
    public static final String NEW_VIP_DY_CHANNEL = "new_vip_dy_channel";
    public static final String NEW_VIP_BAIDU_CHANNEL = "new_vip_baidu_channel";
    public static final String SHOUYE_DAKAI_WX = "shouye_dakai_wx";
    public static final String YUESHE_DAIKAI_WX = "yueshe_dakai_wx";
    public static final String APP_VIP_SALES = "app_vip_sales";
    /**
     * Written from the poster field in updateInvitePoster; UNLOGIN_SHARE_IMAGE_URL below is
     * written from nologin_poster.
     */
    public static final String SHARE_IMAGE_URL = "share_image_url";
    public static final String UNLOGIN_SHARE_IMAGE_URL = "share_view_image_url";
    public static final String JPUSH_ON = "jpush_on";
    public static String FEEDBACK_QQ = "feedback_qq";
    /**
     * Used only as a key inside the file named by VIP_DOUYIN_TYPE. getNonstopMode reads
     * LocalizePreference instead and never reads this key.
     */
    public static final String NONSTOP_MODE = "nonstop_mode";
    /**
     * Used as a SharedPreferences file name rather than as a key, by getVipDouyinType and
     * setVipDouyinType.
     */
    public static final String VIP_DOUYIN_TYPE = "vip_douyin_type";
    public static String SALES_GOODS_ID = "sales_goods_id";
    public static String POPUP_WIND_IMG = "popup_win_img";
    public static String ALIPAY_SUB_MONEY = "alipay_sub_money";
    public static String WECHAT_COMPLAINTS_QQ = "wechat_complaints_qq";
    public static String COMPLAINTS_QIDIAN = "complaints_qidian";
    /**
     * These are the values of mode_code in the mode object. A missing mode_code is read as
     * MODE_DEFAULT, and only MODE_VIP makes the free-mode checks true.
     */
    public static final int MODE_VIP = 1;
    public static final int MODE_DEFAULT = 0;

    /**
     * checkConfigurations fills this key from the server field pay_show_chaeck, and
     * getShowAgreement tests the current channel name against the stored text.
     */
    public static String SHOW_AGREEMENT_ARTICLE = "show_agreement_article";

    public static String AD_SWITCH_CHANNEL = "AD_SWITCH_CHANNEL";
    public static String VIP_TOPPRICE_CHANNEL = "vip_topprice_channel";
    public static String START_APP_LOGIN = "start_app_login";
    public static final String OPEN_DESKTOP_WECHAT = "open_desktop_wechat";
    public static final String VIP_XIADAN = "vip_xiadan";
    /**
     * Column and table names of the mode table created by initDatabase: id is a TEXT primary key,
     * data is TEXT holding Base64 JSON, and login is an INTEGER defaulting to 0. SELECT * returns
     * the columns in that order, which is why loadModeInfo reads column 1 as data.
     */
    private static final String DB_FIELD_LOGIN = "login";
    private static final String DB_FIELD_DATA = "data";
    private static final String DB_FIELD_ID = "id";
    private static final String TABLE = "_mode";
    /**
     * Initial capacity of each ContentValues, matching the three columns; saveModeInfo fills only
     * two of them.
     */
    private static final int COLUMN_SIZE = 3;
    /**
     * Starts as true and is overwritten at the end of checkConfigurations with whether mode_code
     * equals 1. The isFreeMode() method has the same name but reads ModeLiveData instead of this
     * field.
     */
    public static boolean isFreeMode = true;
    public static String USER_INFO_DATA = "user_info_data";
    public static String USER_INFO_AUTHTOKEN = "user_info_authtoken";
    public static String USER_GUIDANCE = "user_guidance";
    public static String USER_FIND_TYPE = "user_find_type";
    /**
     * Holds a millisecond timestamp. The plus sign in the value is simply part of the key string.
     */
    public static String BIND_PHONE_TOAST = "bind_phone+toast";
    /**
     * Holds the JSON text of the server's lower_price field; getLowerPriceId reads goods_id out of
     * it.
     */
    public static String LOWER_PRICE = "lower_price";
    public static String LOWER_PRICE_TIME = "lower_price_time";
    public static String GUIDE_HOME_TOAST = "guide_home_toast";
    public static String GUIDE_BEAUTY_TOAST = "guide_beauty_toast";
    public static String FLOATING_VIP_MSG_TIME = "floating_vip_msg_time";
    /**
     * A one-shot flag stored as the text "0" or "1"; see getLoginHomeOne.
     */
    public static String LOGIN_HOME_ONE = "LOGIN_HOME_ONE";
    public static String VIP_VIEW_NUM = "vip_view_num";
    public static String THREE_DAYS_LATER_VIPDATA = "three_days_later_vipdata";
    public static String HOME_AD_VIEW = "HOME_AD_VIEW";
    public static String NEWUSER_INSIDE_NUM = "newuser_inside_num";
    public static String HOME_VIP_POP_NUM = "home_vip_pop_num";
    public static String HOME_VIP_POP_VIEW_NUM = "home_vip_pop_view_num";
    public static String HOME_VIP_POP_GOODSID = "home_vip_pop_goodsid";
    public static String THREE_DAYS_LATER = "three_days_later";
    /**
     * Only a prefix: the user id is appended, so the counter of failed orders is kept per account.
     */
    public static String ORDER_FAILED = "order_failed";
    /**
     * The fail count is global, while COUPON_PAY_FAIL_END_TIME gets the user id appended and is
     * kept per account.
     */
    public static String COUPON_PAY_FAIL_NUM = "coupon_pay_fail_num";
    public static String COUPON_PAY_FAIL_END_TIME = "coupon_pay_fail_end_time";
    public static String DY_BAIDU_TIME = "dy_baidu_time";
    /**
     * Only a prefix: the user id is appended, and the read default is "1".
     */
    public static final String NON_PAY_TOAST = "non_pay_toast";
    public static final String PAY_DEFAULT_CHECKED = "pay_default_checked"; // 默认支付方式
    /**
     * Boolean that is true until setPreviewed stores false.
     */
    public static final String FIRST_OPEN_PREVIEW = "first_preview";

    /**
     * Posts the JSON body {"tag":"app"} to the configuration endpoint and returns the parsed
     * Single without subscribing to it. Nothing is sent until the caller subscribes, and the
     * caller chooses the schedulers.
     */
    public static Single<JsonObjectAgent> loadAppConfiguration() {
        JsonObjectAgent parameter = new JsonObjectAgent();
        parameter.put("tag", "app");
        return ResponseParser.parseResponse(
                BeautyAppContext.getCommonDatasInterface().loadAppConfiguration(
                        RequestBody.create(parameter.toString(), MediaType.parse("application/json"))
                )
        );
    }

    /**
     * Requests the ads for one scene name and subscribes the given observer at once through
     * ResponseParser's main-thread variant. The returned Disposable is the observer itself,
     * because subscribeWith returns its argument.
     */
    public static Disposable loadBannerAds(
            String scene,
            DisposableSingleObserver<JsonObjectAgent> responseSubscriber
    ) {
        JsonObjectAgent parameter = new JsonObjectAgent();
        parameter.put("name", scene);
        return ResponseParser.parseResponseToMainThread(
                BeautyAppContext.getCommonDatasInterface().loadAd(
                        RequestBody.create(parameter.toString(), MediaType.parse("application/json"))
                )
        ).subscribeWith(responseSubscriber);
    }

    /**
     * Can deliver home data to the same observer twice. The first delivery is the cached copy, if
     * one decodes. The second is the server response, which also rewrites the cache and sets
     * HomeDatasModel.homeDatasRefreshed.
     */
    public static Disposable loadHomeAds(
            DisposableSingleObserver<JsonObjectAgent> responseSubscriber
    ) {
        // The same body object is used later inside flatMap, after the cache step has finished, to
        // build the home ads request.
        JsonObjectAgent parameter = new JsonObjectAgent();
        parameter.put("name", " appv7_home");

        // 先把本地缓存的首页数据交给订阅者，再请求服务器
        Single<Integer> loadFromCache = Single.create(emitter -> {
            // Reads the Base64 cache from the STORAGE_CACHE file, using the same prefixed key that
            // saveHomeDatasCache writes. An empty default means nothing has been cached yet.
            String cacheJson = getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CACHE,
                    "https://feiyan.laiwuji.com" +
                            KEY_HOME_DATA
                    ,
                    "");

            // An absent or empty cache skips straight to the emit below, so only the network step
            // runs.
            if (!TextUtils.isEmpty(cacheJson)) {
                JsonObjectAgent cached = null;
                try {
                    // Reverses saveHomeDatasCache by decoding Base64 with NO_WRAP, then UTF-8,
                    // then parsing the JSON. Any failure leaves cached null, so a corrupt cache is
                    // ignored and the server request still runs.
                    cached = new JsonObjectAgent(new String(Base64.decode(cacheJson, Base64.NO_WRAP), Charsets.UTF_8));
                } catch (Exception e) {
                    // Stack traces are printed only in builds that are not release builds.
                    if (!AppContext.INSTANCE.isReleasedApp()) {
                        e.printStackTrace();
                    }
                }
                if (cached != null) {
                    // Calls the observer directly from inside Single.create. Because of the
                    // subscribeOn below, this runs on the io scheduler, so this first delivery
                    // bypasses whatever scheduling RxObservables applies to the final result.
                    responseSubscriber.onSuccess(cached);
                    Logger.INSTANCE.i("homedata use cache->" + cached);
                }
            }

            // Always emits, even when there is no usable cache, so the flatMap below always goes
            // on to request fresh data.
            emitter.onSuccess(0);
        });

        // The chain runs the cache step on the io scheduler, then the home ads request. The map
        // runs only on a successful response, so a failed request leaves both the cache and the
        // refresh flag untouched and sends the error down the chain.
        return (Disposable) RxObservables.observeAndSubscribe(
                loadFromCache.subscribeOn(Schedulers.io())
                .flatMap(s -> ResponseParser.parseResponse(BeautyAppContext.getCommonDatasInterface().loadHomeAds(
                        RequestBody.create(parameter.toString(), MediaType.parse("application/json"))
                ))
                        .map(data -> {
                            // Marks that server data has arrived during this process, before the
                            // cache is rewritten.
                            HomeDatasModel.homeDatasRefreshed = true;
                            // The cache write is handed to the IO executor, so it does not delay
                            // the value reaching the observer.
                            saveHomeDatasCache(data);
                            Logger.INSTANCE.i("homedata use server" + data);
                            return data;
                        })),
            responseSubscriber);
    }

    /**
     * Turns the data into its JSON text, encodes it as UTF-8 and then as Base64 without line
     * breaks, and writes it on the IO executor under the key that loadHomeAds reads. The encoding
     * must match the decode in loadHomeAds.
     */
    public static void saveHomeDatasCache(JsonObjectAgent data) {
        AppExecutor.INSTANCE.executeOnIO(task -> {
            Logger.INSTANCE.i("homedata save cache=" + data);
            saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CACHE,
                    "https://feiyan.laiwuji.com" + KEY_HOME_DATA,
                    Base64.encodeToString(data.toString().getBytes(Charsets.UTF_8), Base64.NO_WRAP), true);
            // The executor's task must return a value, so it returns null because only the write
            // matters.
            return null;
        });
    }

    /**
     * Reads the mode JSON held by ModeLiveData, so loadModeInfo or saveModeInfo must have set it
     * first. A missing mode_code counts as MODE_DEFAULT. For example, {"mode_code":1} gives true,
     * while {} or {"mode_code":0} gives false.
     */
    public static boolean isFreeMode() {
        JsonObjectAgent modeInfo = ModeLiveData.getInstance().getModeInfo();
        return modeInfo.optInt("mode_code", MODE_DEFAULT) == MODE_VIP;
    }

    /**
     * Loads the mode row flagged login=1 and publishes it to ModeLiveData. With no such row it
     * publishes an empty JSON object, so isFreeMode() then returns false.
     */
    public static void loadModeInfo() {
        SQLiteDatabase database = BeautyAppDatabase.Companion.getInstance().getReadableDatabase();
        // Only rows with login=1 qualify. initDatabase seeds the CHANNEL_MODE row with login 1,
        // and saveModeInfo never touches that column, so the seeded row stays selected.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE + " WHERE " + DB_FIELD_LOGIN + "=1", null);

        JsonObjectAgent modeInfo;
        if (cursor != null && cursor.moveToFirst()) {

            // Column 1 is data because SELECT * returns the columns in table order: id, data,
            // login.
            String encodedData = cursor.getString(1);

            // The Base64 decode and the JSON parse are not inside a try, so a malformed stored
            // value throws out of this method before ModeLiveData is updated.
            modeInfo = new JsonObjectAgent(new String(Base64.decode(encodedData, Base64.NO_WRAP), StandardCharsets.UTF_8));

        } else {
            modeInfo = new JsonObjectAgent();
        }
        if (cursor != null) {
            cursor.close();
        }
        // Replaces whatever mode ModeLiveData held, including one set earlier by saveModeInfo.
        ModeLiveData.getInstance().setModeInfo(modeInfo);

        Logger.INSTANCE.i("current mode info->" + " - " + modeInfo);
    }

    /**
     * Rewrites the data column of the existing CHANNEL_MODE row inside a transaction and publishes
     * the same object to ModeLiveData. It only updates: if initDatabase has not seeded the row,
     * nothing is stored, but ModeLiveData still changes.
     */
    private static void saveModeInfo(JsonObjectAgent modeInfo) {
        SQLiteDatabase database = BeautyAppDatabase.Companion.getInstance().getWritableDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues(COLUMN_SIZE);
        // Setting id to its current value keeps the row's identity. login is left out of the
        // values, so the row keeps login=1 and loadModeInfo still finds it.
        values.put(DB_FIELD_ID, CHANNEL_MODE);
        // getBytes() uses the platform charset, which on Android is UTF-8, so the result matches
        // the UTF-8 decode in loadModeInfo.
        values.put(DB_FIELD_DATA, Base64.encodeToString(modeInfo.toString().getBytes(), Base64.NO_WRAP));
        ModeLiveData.getInstance().setModeInfo(modeInfo);
        // Matches by id, and id is the primary key, so at most one row changes.
        database.update(TABLE, values, DB_FIELD_ID + "=?", new String[]{CHANNEL_MODE});
        // Marking success before endTransaction is what commits the update; without it,
        // endTransaction rolls the update back.
        database.setTransactionSuccessful();
        database.endTransaction();
        ModeLiveData.getInstance().setModeInfo(modeInfo);
    }

    /**
     * Creates the mode table if it is absent and, when the table is empty, inserts the
     * CHANNEL_MODE row holding an empty JSON object with login=1. Calling it again leaves an
     * existing table and its rows alone, because of if not exists and the count check.
     */
    public static void initDatabase(SQLiteDatabase database) {
        String createTableSql = "create table if not exists " + TABLE + "(" + DB_FIELD_ID + " TEXT primary key," + DB_FIELD_DATA + " TEXT," + DB_FIELD_LOGIN + " INTEGER DEFAULT 0" + ")";
        database.execSQL(createTableSql);

        // Counts the rows to decide whether seeding is needed. A COUNT query returns exactly one
        // row, so moveToFirst succeeds on any cursor it produces.
        String queryData = "SELECT COUNT(id) FROM " + TABLE;
        Cursor cursor = database.rawQuery(queryData, null);
        // Seeds when the count is 0, and also when no cursor came back at all.
        if (cursor == null || (cursor.moveToFirst() && cursor.getInt(0) == 0)) {
            JsonObjectAgent defaultModeInfo = new JsonObjectAgent();

            ContentValues values = new ContentValues(COLUMN_SIZE);
            values.put(DB_FIELD_ID, CHANNEL_MODE);
            // The empty object's text, Base64 encoded, is the same format loadModeInfo decodes, so
            // the first load yields an empty mode and mode_code falls back to MODE_DEFAULT.
            values.put(DB_FIELD_DATA, Base64.encodeToString(defaultModeInfo.toString().getBytes(), Base64.NO_WRAP));
            // login=1 is what makes this row match the WHERE clause in loadModeInfo.
            values.put(DB_FIELD_LOGIN, 1);
            database.insert(TABLE, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the stored text, or "0" when nothing has been stored.
     */
    public static String getTaskShare() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, TASK_DAY_SHARE, "0");
    }

    public static void setTaskShare(String isNeedShare) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, TASK_DAY_SHARE, isNeedShare, true);
    }

    /**
     * The default is computed on each call, so with nothing stored the result is the current time
     * in milliseconds as a decimal string, and it differs from call to call.
     */
    public static String getTaskShareTime() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, TASK_DAY_SHARE_TIME, System.currentTimeMillis() + "");
    }

    public static void setTaskShareTime(String time) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, TASK_DAY_SHARE_TIME, time, true);
    }

    public static String getTaskCode() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, TASK_INVITED_CODE, "0");
    }

    public static String getAppPraise() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, TASK_APP_PRAISE, "0");
    }

    /**
     * Applies Integer.parseInt to the stored text. checkConfigurations stores the server value
     * unchecked whenever app_event_push is present, so non-numeric text throws
     * NumberFormatException to the caller.
     */
    public static int getAppEvent() {
        return Integer.parseInt(getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, APP_EVENT_PUSH, "0"));
    }

    /**
     * Parses like getAppEvent: the stored text comes unchecked from the server field
     * is_project_exchange, and non-numeric text throws NumberFormatException.
     */
    public static int getIsProjectExchange() {
        return Integer.parseInt(getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, IS_PROJECT_EXCHANGE, "0"));
    }

    /**
     * The key is the prefix plus UserInfoRepository.getUserId(), so each user id has its own
     * switch, and a user with nothing stored starts with true.
     */
    public static boolean getBeautyFloatOn() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, BEAUTY_FLOAT_ON + UserInfoRepository.getUserId(), true);
    }

    /**
     * Builds the key exactly as getBeautyFloatOn does; the two must stay in step or the saved
     * value will never be read back.
     */
    public static void setBeautyFloatOn(boolean floatOn) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, BEAUTY_FLOAT_ON + UserInfoRepository.getUserId(), floatOn, true);
    }

    public static String getMaterialStickerIcon() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, MATERIAL_STICKER_ICON, "");
    }

    /**
     * Returns "none" when nothing is stored, unlike most getters here, which default to an empty
     * string.
     */
    public static String getMaterialStickerItem() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, MATERIAL_STICKER_ITEM, "none");
    }

    public static void setMaterialStickerItem(String item) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, MATERIAL_STICKER_ITEM, item, true);
    }

    public static String getCspQq() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, CSP_QQ, "10000001");
    }

    /**
     * checkConfigurations overwrites this value only with a non-empty v2_wechat_pay_type, so "app"
     * stays in place until the server sends one.
     */
    public static String getWechatPayType() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WECHAT_PAY_TYPE, "app");
    }

    public static String getContactUsUrl() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, KEY_CONTACT_US_URL, "");
    }

    public static String getWechatComplaintsQq() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WECHAT_COMPLAINTS_QQ, "10000002");
    }

    public static String getComplaintsQidian() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COMPLAINTS_QIDIAN, "");
    }

    public static String getWechatPayAdd() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WECHAT_PAY_ADD, "0");
    }

    public static String getDirectPayChannel() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DIRECT_PAY_CHANNEL, "");
    }

    public static String getWxOpenToast() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WX_OPEN_TOAST, "0");
    }

    public static void setWxOpenToast(String openTime) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WX_OPEN_TOAST, openTime, true);
    }

    /**
     * Despite the similar name, this reads the IS_SHOW_WXPAY flag, not WECHAT_PAY_TYPE.
     */
    public static String getIsWechatPayType() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, IS_SHOW_WXPAY, "0");
    }

    /**
     * Defaults to true, so before any configuration is applied the audit state reads as on.
     */
    public static boolean getAuditState() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, AUDIT_STATE, true);
    }

    /**
     * Performs the same read as getAuditState(), but through the given Context instead of
     * AppContext's application.
     */
    public static boolean getAuditState(Context context) {
        return getFromSharedPreference(context, STORAGE_CONFIG, AUDIT_STATE, true);
    }

    /**
     * Stores state == 0: a server value of 0 becomes true, while 1 or any other number becomes
     * false.
     */
    public static void setAuditState(int state) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, AUDIT_STATE, state == 0, true);
    }

    /**
     * The value is compared in seconds by getDouyinTime; the default of 0 makes that comparison
     * false.
     */
    public static long getCountDownTimeLong() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COUNTDOWNTIME_LONG, 0L);
    }

    public static void setCountDownTimeLong(long time) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COUNTDOWNTIME_LONG, time, true);
    }

    public static String getNewVipDyChannel() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NEW_VIP_DY_CHANNEL, "");
    }

    public static String getNewVipBaiduChannel() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NEW_VIP_BAIDU_CHANNEL, "");
    }

    /**
     * Defaults to false and is changed only through setShouWX.
     */
    public static boolean getShouWX() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SHOUYE_DAKAI_WX, false);
    }

    public static void setShouWX(boolean shouWX) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SHOUYE_DAKAI_WX, shouWX, true);
    }

    public static boolean getYueWX() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, YUESHE_DAIKAI_WX, false);
    }

    public static void setYueWX(boolean yueWX) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, YUESHE_DAIKAI_WX, yueWX, true);
    }

    /**
     * Falls back to a fixed image address until updateInvitePoster has stored the server's poster.
     */
    public static String getShareImageUrl() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SHARE_IMAGE_URL,
                "https://media.example/attachment/2020-12-01/5fc5b552026a7.png");
    }

    /**
     * Reads the logged-out poster that updateInvitePoster saved from the response's nologin_poster
     * field, with the same fallback as the logged-in poster.
     */
    public static String getUnloginShareImageUrl() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, UNLOGIN_SHARE_IMAGE_URL,
                "https://media.example/attachment/2020-12-01/5fc5b552026a7.png");
    }

    public static String getOpenApp() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, ONE_OPEN_APP, "");
    }

    /**
     * Writes a fixed non-empty marker. Only the difference between that marker and the empty
     * default of getOpenApp carries meaning here.
     */
    public static void setOpenApp() {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, ONE_OPEN_APP, "1111", true);
    }

    public static String getPayDefaultChecked() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, PAY_DEFAULT_CHECKED, "");
    }

    /**
     * The key includes the current user id, so switching accounts reads a different value, which
     * defaults to "1".
     */
    public static String getNonPayToast() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NON_PAY_TOAST + UserInfoRepository.getUserId(), "1");
    }

    public static void setNonPayToast(String nonPayToast) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NON_PAY_TOAST + UserInfoRepository.getUserId(), nonPayToast, true);
    }

    /**
     * Falls back to an embedded JSON document whenever nothing is stored under STICKERS_TAB. It
     * holds a server_time and a list of categories, each with an id, name, title and a sticker
     * array of icon and bundle entries.
     */
    public static String getStickersTab() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, STICKERS_TAB, " {\n" +
                "\t\t\"server_time\": 1611050421,\n" +
                "\t\t\"list\": [\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": 1,\n" +
                "\t\t\t\t\"name\": \"hot\",\n" +
                "\t\t\t\t\"title\": \"HOT\",\n" +
                "\t\t\t\t\"icon\": \"\",\n" +
                "\t\t\t\t\"sticker\": [\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 38,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"shanguangtutu\",\n" +
                "\t\t\t\t\t\t\"title\": \"闪光兔兔\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffabfb821cb.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffabff87e5a.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 41,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"wode2020\",\n" +
                "\t\t\t\t\t\t\"title\": \"我的2020\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffacc37a71b.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaccd26afb.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 45,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"桃心发光\",\n" +
                "\t\t\t\t\t\t\"title\": \"桃心发光\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffad5ed3b4c.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffad6477d16.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 48,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"aixinchibang\",\n" +
                "\t\t\t\t\t\t\"title\": \"爱心翅膀\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffae83bbd29.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffae896763e.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 49,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"meiguitutu\",\n" +
                "\t\t\t\t\t\t\"title\": \"玫瑰兔兔\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffaea15ff43.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaea676162.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 50,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"keailaoshu1\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱老鼠\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/15/6001484c7fff8.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaec8a3e68.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 51,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"xinnianyuanwang\",\n" +
                "\t\t\t\t\t\t\"title\": \"新年愿望\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffaee19ecae.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaee84720d.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 54,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"tiantiannianai\",\n" +
                "\t\t\t\t\t\t\"title\": \"甜甜恋爱\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffaf439e863.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaf47807b5.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 55,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"zhuzhuyanjin\",\n" +
                "\t\t\t\t\t\t\"title\": \"猪猪眼镜\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffb01b403aa.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffb01dcbc86.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 56,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"taokongtaoxin\",\n" +
                "\t\t\t\t\t\t\"title\": \"掏空桃心\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffb04a25aab.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffb044e4c10.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 63,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"songnixiaohonghua\",\n" +
                "\t\t\t\t\t\t\"title\": \"送你小红花\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600015168893c.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600015191b326.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 68,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"新年头饰2\",\n" +
                "\t\t\t\t\t\t\"title\": \"新年头饰2\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/6000159d8fc18.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600015a106194.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 69,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"xinniantoushi1\",\n" +
                "\t\t\t\t\t\t\"title\": \"新年头饰\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600015ba01fb1.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600015bcd9a6a.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 70,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"iPhone12\",\n" +
                "\t\t\t\t\t\t\"title\": \"iPhone12\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600015d588952.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600015d84c514.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 71,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"feishanzhaocai\",\n" +
                "\t\t\t\t\t\t\"title\": \"飞闪招财\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600015edcebd2.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600015f04b0a3.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 72,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"niunianxinnian\",\n" +
                "\t\t\t\t\t\t\"title\": \"牛年新年\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600016061fb2a.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600016088f256.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 73,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"emojiaoxinnian\",\n" +
                "\t\t\t\t\t\t\"title\": \"恶魔角新年\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600016235fce0.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/6000162644cb8.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 74,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"happy2021\",\n" +
                "\t\t\t\t\t\t\"title\": \"happy2021\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/60001638427b7.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/6000163ae664f.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 75,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"xinnianyinwen\",\n" +
                "\t\t\t\t\t\t\"title\": \"新年英文\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600016550a112.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/60001657c2cf7.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 76,\n" +
                "\t\t\t\t\t\t\"category_id\": 1,\n" +
                "\t\t\t\t\t\t\"name\": \"xinnianyuewangsuiji\",\n" +
                "\t\t\t\t\t\t\"title\": \"新年愿望随机\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/6000167630208.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/60001679027ec.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t]\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": 11,\n" +
                "\t\t\t\t\"name\": \"tongkuang\",\n" +
                "\t\t\t\t\"title\": \"同框\",\n" +
                "\t\t\t\t\"icon\": \"\",\n" +
                "\t\t\t\t\"sticker\": [\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 77,\n" +
                "\t\t\t\t\t\t\"category_id\": 11,\n" +
                "\t\t\t\t\t\t\"name\": \"dmtk1\",\n" +
                "\t\t\t\t\t\t\"title\": \"动漫同框1\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/19/6006790e0d195.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/19/600679116218a.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 78,\n" +
                "\t\t\t\t\t\t\"category_id\": 11,\n" +
                "\t\t\t\t\t\t\"name\": \"dmtk2\",\n" +
                "\t\t\t\t\t\t\"title\": \"动漫同框2\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/19/6006793dd9f9e.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/19/60067940dab8b.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 79,\n" +
                "\t\t\t\t\t\t\"category_id\": 11,\n" +
                "\t\t\t\t\t\t\"name\": \"dmtk3\",\n" +
                "\t\t\t\t\t\t\"title\": \"动漫同框3\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/19/6006796fa4b1c.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/19/600679730da83.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 80,\n" +
                "\t\t\t\t\t\t\"category_id\": 11,\n" +
                "\t\t\t\t\t\t\"name\": \"dmtk4\",\n" +
                "\t\t\t\t\t\t\"title\": \"动漫同框4\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/19/600679cbc5fd0.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/19/600679cebcfd5.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 81,\n" +
                "\t\t\t\t\t\t\"category_id\": 11,\n" +
                "\t\t\t\t\t\t\"name\": \"mxtk1\",\n" +
                "\t\t\t\t\t\t\"title\": \"明星同框1\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/19/600679edeb7e6.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/19/600679f1b2809.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 82,\n" +
                "\t\t\t\t\t\t\"category_id\": 11,\n" +
                "\t\t\t\t\t\t\"name\": \"mxtk2\",\n" +
                "\t\t\t\t\t\t\"title\": \"明星同框2\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/19/60067a0f507f5.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/19/60067a1207ba8.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 83,\n" +
                "\t\t\t\t\t\t\"category_id\": 11,\n" +
                "\t\t\t\t\t\t\"name\": \"mxtk3\",\n" +
                "\t\t\t\t\t\t\"title\": \"明星同框3\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/19/60067a2fc4538.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/19/60067a3334ff6.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t]\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": 2,\n" +
                "\t\t\t\t\"name\": \"jijian\",\n" +
                "\t\t\t\t\"title\": \"极简\",\n" +
                "\t\t\t\t\"icon\": \"\",\n" +
                "\t\t\t\t\"sticker\": [\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 22,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keai_shachuan\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱纱窗\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec30c7846be.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec30cc897b8.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 10,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keaiqie\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱企鹅\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/07/5ff6a32b39108.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2e2e0ba080.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 11,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keaimaoer\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱猫耳\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/07/5ff6a3abdc4c9.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2e5907d62d.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 12,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keaixiaoxiong\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱小熊\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-23/5fe2e72947713.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2e72dd0099.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 13,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keailaoshu\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱老鼠\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-23/5fe2e754cfd2f.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2e7579d43e.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 14,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"tanchixiaozhu\",\n" +
                "\t\t\t\t\t\t\"title\": \"贪吃小猪\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/07/5ff6a3d076dee.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2ec2767269.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 16,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keaixiaolu\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱小鹿\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/07/5ff6a3dde0e7a.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2f4ca09fac.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 31,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"caihuomaoer\",\n" +
                "\t\t\t\t\t\t\"title\": \"彩虹猫耳\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffaac9ca868.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaacc91226.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 34,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"jianbitutu\",\n" +
                "\t\t\t\t\t\t\"title\": \"简笔兔兔\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffab8042a13.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffab830f8da.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 39,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"yinguangtaoxin\",\n" +
                "\t\t\t\t\t\t\"title\": \"荧光桃心\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffac168f388.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffac1902a98.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 40,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"biansemaoer\",\n" +
                "\t\t\t\t\t\t\"title\": \"变色猫耳\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffac3028958.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffac33a9cff.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 42,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keairixi1\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱日系1\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffacfb00c77.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffacfee4fb1.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 64,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keaitoushi3\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱头饰3\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/6000152e46b92.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600015311282f.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 65,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"keaitoushi2\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱头饰2\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/60001548ecb88.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/6000154bb8ee9.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 66,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"maomitoushi\",\n" +
                "\t\t\t\t\t\t\"title\": \"猫咪头饰\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/60001563a07fe.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600015671c264.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 67,\n" +
                "\t\t\t\t\t\t\"category_id\": 2,\n" +
                "\t\t\t\t\t\t\"name\": \"gouzitoutao\",\n" +
                "\t\t\t\t\t\t\"title\": \"狗子头套\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/6000157b81716.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/6000157f398c5.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t]\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": 3,\n" +
                "\t\t\t\t\"name\": \"chuangyi\",\n" +
                "\t\t\t\t\"title\": \"创意\",\n" +
                "\t\t\t\t\"icon\": \"\",\n" +
                "\t\t\t\t\"sticker\": [\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 21,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"xiaxue_weijin\",\n" +
                "\t\t\t\t\t\t\"title\": \"下雪围巾\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec30a27dc26.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec30a592ec6.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 20,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"nvwhuagg\",\n" +
                "\t\t\t\t\t\t\"title\": \"女王皇冠\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec305cbb463.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec305fd64ca.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 2,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"daisypig\",\n" +
                "\t\t\t\t\t\t\"title\": \"大猪头\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-11-11/5fab5a941125d.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-11-11/5fab5aa4319cd.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 3,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"fashi\",\n" +
                "\t\t\t\t\t\t\"title\": \"发饰\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-11-11/5fab5ad03a835.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-11-11/5fab5adfaa979.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 4,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"gaoshiqing\",\n" +
                "\t\t\t\t\t\t\"title\": \"搞事情\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-11-11/5fab5afd80aa5.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-11-11/5fab5b07e7a2e.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 5,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"wobushi\",\n" +
                "\t\t\t\t\t\t\"title\": \"我不是\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-11-11/5fab5b1f2484c.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-11-11/5fab5b2a7c730.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 6,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"xueqiu_lm_fu\",\n" +
                "\t\t\t\t\t\t\"title\": \"雪球\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-11-10/5fa9edce97a9f.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-11-10/5fa9edd3ca228.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 8,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"luer\",\n" +
                "\t\t\t\t\t\t\"title\": \"鹿耳\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/07/5ff6a2e3ba14f.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-22/5fe1bc3d9bba0.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 30,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"guifu\",\n" +
                "\t\t\t\t\t\t\"title\": \"贵妇\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffaa973c979.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaa99eca45.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 32,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"hailuonvwang\",\n" +
                "\t\t\t\t\t\t\"title\": \"海螺女王\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/11/5ffbc03bde755.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffab424b0c4.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 36,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"xuwenqiang\",\n" +
                "\t\t\t\t\t\t\"title\": \"许文强\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffabb73701b.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffabba93542.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 43,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"keairixi2\",\n" +
                "\t\t\t\t\t\t\"title\": \"可爱日系2\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffad1758af1.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffad1a6a1ff.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 44,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"xinniang\",\n" +
                "\t\t\t\t\t\t\"title\": \"新娘\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffad38967df.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffad3e04c5f.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 53,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"xiariyanyan\",\n" +
                "\t\t\t\t\t\t\"title\": \"夏日炎炎\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffaf25d117b.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaf2bb83f9.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 57,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"haizaiwangqiaoba\",\n" +
                "\t\t\t\t\t\t\"title\": \"海贼王乔巴\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffb066b1ad4.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffb06995102.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 60,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"mengmiantuya3\",\n" +
                "\t\t\t\t\t\t\"title\": \"蒙面涂鸦3\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600014a205deb.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600014a5a3568.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 61,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"mengmiantuya2\",\n" +
                "\t\t\t\t\t\t\"title\": \"蒙面涂鸦2\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600014c01730b.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600014c2dd881.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 62,\n" +
                "\t\t\t\t\t\t\"category_id\": 3,\n" +
                "\t\t\t\t\t\t\"name\": \"mengmiantuya1\",\n" +
                "\t\t\t\t\t\t\"title\": \"蒙面涂鸦1\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600014ef2b014.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/600014f233e1b.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t]\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": 7,\n" +
                "\t\t\t\t\"name\": \"wudishan\",\n" +
                "\t\t\t\t\"title\": \"发光\",\n" +
                "\t\t\t\t\"icon\": \"\",\n" +
                "\t\t\t\t\"sticker\": [\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 19,\n" +
                "\t\t\t\t\t\t\"category_id\": 7,\n" +
                "\t\t\t\t\t\t\"name\": \"xuehua\",\n" +
                "\t\t\t\t\t\t\"title\": \"雪花\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec30132cf40.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec301e3dba2.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 15,\n" +
                "\t\t\t\t\t\t\"category_id\": 7,\n" +
                "\t\t\t\t\t\t\"name\": \"shanshanfaguang\",\n" +
                "\t\t\t\t\t\t\"title\": \"闪闪发光\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-24/5fe405e0ee1dd.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2ee1758752.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 33,\n" +
                "\t\t\t\t\t\t\"category_id\": 7,\n" +
                "\t\t\t\t\t\t\"name\": \"hudie\",\n" +
                "\t\t\t\t\t\t\"title\": \"蝴蝶\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffab5795069.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffab5d1cd66.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 35,\n" +
                "\t\t\t\t\t\t\"category_id\": 7,\n" +
                "\t\t\t\t\t\t\"name\": \"aixintutu\",\n" +
                "\t\t\t\t\t\t\"title\": \"爱心兔兔\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffab9a2eca4.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffab9df1fde.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 52,\n" +
                "\t\t\t\t\t\t\"category_id\": 7,\n" +
                "\t\t\t\t\t\t\"name\": \"shanguangyintao\",\n" +
                "\t\t\t\t\t\t\"title\": \"闪光樱桃\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffaf07b5386.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffaf0a40473.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t]\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": 8,\n" +
                "\t\t\t\t\"name\": \"donghua\",\n" +
                "\t\t\t\t\"title\": \"动画\",\n" +
                "\t\t\t\t\"icon\": \"\",\n" +
                "\t\t\t\t\"sticker\": [\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 23,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"taohuabg\",\n" +
                "\t\t\t\t\t\t\"title\": \"桃花\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/12/5ffd674cb8663.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec30f4203be.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 26,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"bigxuehua\",\n" +
                "\t\t\t\t\t\t\"title\": \"大雪花\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec31960d49f.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec319b9ee06.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 28,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"yanwu\",\n" +
                "\t\t\t\t\t\t\"title\": \"烟雾测试\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec31e96449e.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec31f0944de.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 25,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"baofuba\",\n" +
                "\t\t\t\t\t\t\"title\": \"暴富吧\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/07/5ff6a3f90f2e1.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec313991caf.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 27,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"xigua\",\n" +
                "\t\t\t\t\t\t\"title\": \"西瓜\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec31c6e339e.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec31ca45ca7.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 37,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"nazha\",\n" +
                "\t\t\t\t\t\t\"title\": \"哪咤\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffabe1d9078.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffabdb5707c.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 46,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"qinwagugua\",\n" +
                "\t\t\t\t\t\t\"title\": \"青蛙孤寡\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffad8eae3fb.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffad948075f.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 58,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"shuohaobuku\",\n" +
                "\t\t\t\t\t\t\"title\": \"说好不哭\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffb083e3027.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffb08ae9998.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 59,\n" +
                "\t\t\t\t\t\t\"category_id\": 8,\n" +
                "\t\t\t\t\t\t\"name\": \"鱼眼纹\",\n" +
                "\t\t\t\t\t\t\"title\": \"鱼眼纹\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/600014796340e.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/6000147ccdddf.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t]\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": 9,\n" +
                "\t\t\t\t\"name\": \"wenzishan\",\n" +
                "\t\t\t\t\"title\": \"文字\",\n" +
                "\t\t\t\t\"icon\": \"\",\n" +
                "\t\t\t\t\"sticker\": [\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 9,\n" +
                "\t\t\t\t\t\t\"category_id\": 9,\n" +
                "\t\t\t\t\t\t\"name\": \"newday1\",\n" +
                "\t\t\t\t\t\t\"title\": \"崭新一天\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec36c04e0ce.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec39b53bd55.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 24,\n" +
                "\t\t\t\t\t\t\"category_id\": 9,\n" +
                "\t\t\t\t\t\t\"name\": \"danshengou\",\n" +
                "\t\t\t\t\t\t\"title\": \"单身狗\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/07/5ff6a3ef41d8a.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec311476722.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 18,\n" +
                "\t\t\t\t\t\t\"category_id\": 9,\n" +
                "\t\t\t\t\t\t\"name\": \"mylikeyou1\",\n" +
                "\t\t\t\t\t\t\"title\": \"我喜欢你\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-23/5fe2f5147d937.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-23/5fe2f951bb0ab.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 7,\n" +
                "\t\t\t\t\t\t\"category_id\": 9,\n" +
                "\t\t\t\t\t\t\"name\": \"yuandankuaile1\",\n" +
                "\t\t\t\t\t\t\"title\": \"元旦快乐\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2020-12-30/5fec3687200c5.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2020-12-30/5fec39e39d9a7.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t},\n" +
                "\t\t\t\t\t{\n" +
                "\t\t\t\t\t\t\"id\": 47,\n" +
                "\t\t\t\t\t\t\"category_id\": 9,\n" +
                "\t\t\t\t\t\t\"name\": \"CPzhengshu\",\n" +
                "\t\t\t\t\t\t\"title\": \"CP证书\",\n" +
                "\t\t\t\t\t\t\"icon\": \"https://media.example/attachment/2021/01/14/5fffadaf09363.png\",\n" +
                "\t\t\t\t\t\t\"bundle\": \"https://media.example/attachment/2021/01/14/5fffadb233d6f.bundle\",\n" +
                "\t\t\t\t\t\t\"tips\": \"\"\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t]\n" +
                "\t\t\t}\n" +
                "\t\t]\n" +
                "\t}");
    }

    public static String getStickersBundle() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, STICKERS_BUNDLE, "");
    }

    public static void setStickersBundle(String bundle) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, STICKERS_BUNDLE, bundle, true);
    }

    /**
     * The default is a JSON object with an empty list, so with nothing stored callers see no
     * filter categories.
     */
    public static String getFilterTab() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FILTER_TAB, "{\"server_time\":1646807391462,\"list\":[]}");
    }

    public static String getFilterBundle() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FILTER_BUNDLE, "");
    }

    public static void setFilterBundle(String bundle) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FILTER_BUNDLE, bundle, true);
    }

    /**
     * Uses the caller's type string itself as the key in STORAGE_CONFIG, so the result depends
     * entirely on which key the caller passes.
     */
    public static String getStickersList(String type) {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, type, "");
    }

    /**
     * Defaults to a fixed download address. checkConfigurations replaces it, together with the
     * WeChat 8 key, from one server field when that field is non-empty.
     */
    public static String getWeChatUrl() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, KEY_WECHAT_URL, "https://downloads.example/download/version/weixin801android1840_arm64.apk");
    }

    public static String getWeChat8Url() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, KEY_WECHAT8_URL, "https://downloads.example/download/version/weixin801android1840_arm64.apk");
    }

    /**
     * The default and the value written by setGuideHomeToast are both 1.
     */
    public static int getGuideHomeToast() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, GUIDE_HOME_TOAST, 1);
    }

    public static void setGuideHomeToast() {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, GUIDE_HOME_TOAST, 1, true);
    }

    public static int getGuideBeautyToast() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, GUIDE_BEAUTY_TOAST, 0);
    }

    /**
     * Stores whatever count the caller passes; the read default is 0.
     */
    public static void setGuideBeautyToast(int num) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, GUIDE_BEAUTY_TOAST, num, true);
    }

    /**
     * With nothing stored, returns this moment minus one calendar day, so the stored time starts
     * out already one day in the past.
     */
    public static long getFloatingVipMsgTime() {
        //首次默认昨天
        Calendar c = Calendar.getInstance();
        // Calendar.add handles month and year boundaries: the first day of a month steps back to
        // the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FLOATING_VIP_MSG_TIME, c.getTimeInMillis());
    }

    public static void setFloatingVipMsgTime(Long time) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FLOATING_VIP_MSG_TIME, time, true);
    }

    /**
     * True while the stored text is "0", including when nothing is stored. It becomes false for
     * good once setLoginHomeOne writes "1".
     */
    public static boolean getLoginHomeOne() {
        return (TextUtils.equals("0", getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, LOGIN_HOME_ONE, "0")));
    }

    public static void setLoginHomeOne() {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, LOGIN_HOME_ONE, "1", true);
    }

    /**
     * Same default rule as getFloatingVipMsgTime: with nothing stored it returns the current time
     * minus one day, in milliseconds.
     */
    public static long getBindPhoneToast() {
        //首次默认昨天
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, BIND_PHONE_TOAST, c.getTimeInMillis());
    }

    public static void setBindPhoneToast(Long time) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, BIND_PHONE_TOAST, time, true);
    }

    public static void setNewuserInsideNum(int num) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NEWUSER_INSIDE_NUM, num, true);
    }

    public static int getNewuserInsideNum() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NEWUSER_INSIDE_NUM, 0);
    }

    /**
     * Returns 0 until setThreeDaysLater has stored a timestamp.
     */
    public static long getThreeDaysLater() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, THREE_DAYS_LATER, 0L);
    }

    public static void setThreeDaysLater(long time) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, THREE_DAYS_LATER, time, true);
    }

    /**
     * Reads a different SharedPreferences file, the one named by VIP_DOUYIN_TYPE, under the
     * NONSTOP_MODE key, with a default of false.
     */
    public static boolean getVipDouyinType() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), VIP_DOUYIN_TYPE, NONSTOP_MODE, false);
    }

    public static void setVipDouyinType(boolean type) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), VIP_DOUYIN_TYPE, NONSTOP_MODE, type, true);
    }

    public static int getVipViewNum() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, VIP_VIEW_NUM, 0);
    }

    public static int getHomeAdView() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_AD_VIEW, 0);
    }

    public static void setHomeAdView(int num) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_AD_VIEW, num, true);
    }


    /**
     * The value is stored as text from the server's home_vip_pop_num. Any parse failure, such as
     * "abc", returns 0 instead of throwing.
     */
    public static int getHomeVipPopNum() {
        try {
            return Integer.parseInt(getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_VIP_POP_NUM, "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getHomeVipPopViewNum() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_VIP_POP_VIEW_NUM, 0);
    }

    /**
     * Increments by reading and then writing: a stored 2 becomes 3, and the first call stores 1.
     */
    public static void setHomeVipPopViewNum() {
        int num = getHomeVipPopViewNum();
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_VIP_POP_VIEW_NUM, num + 1, true);
    }

    /**
     * True when the stored goods id parses to a non-zero number: "12" gives true, while "0" or
     * unparsable text gives false.
     */
    public static boolean getHomeVipPopGoodsid() {
        try {
            return Integer.parseInt(getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_VIP_POP_GOODSID, "0")) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The server's sales_goods_id, parsed as an integer. Any exception, such as non-numeric text,
     * yields 0.
     */
    public static int getSalesGoodsId() {
        try {
            return Integer.parseInt(getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SALES_GOODS_ID, "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The catch returns the same "0" as the default when the read throws.
     */
    public static String getPopupWinImg() {
        try {
            return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, POPUP_WIND_IMG, "0");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Any exception from the read yields 0. The result is added to the server's trial_duration in
     * checkConfigurations.
     */
    public static int getSignDuration() {
        int num;
        try {
            num = getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SIGN_DURATION, 0);
        } catch (Exception e) {
            num = 0;
        }
        return num;
    }

    public static void setSignDuration(int num) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SIGN_DURATION, num, true);
    }

    /**
     * True only when the stored millisecond timestamp is later than now. With nothing stored, the
     * default is taken from the clock first and the comparison reads the clock again, which is
     * never earlier, so the result is false.
     */
    public static boolean getDyDouyin1EndTime() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_DOUYIN1_TIME, System.currentTimeMillis()) > System.currentTimeMillis();
    }

    // 已过期时顺延一天
    public static long getDyDouyin1Time() {
        // An absent value defaults to now and is therefore treated as expired by the check below.
        long time = getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_DOUYIN1_TIME, System.currentTimeMillis());
        // When the deadline is expired or absent, a new one 86,400,000 ms (24 hours) from now is
        // saved and returned; that product fits in an int.
        if (time <= System.currentTimeMillis()) {
            saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_DOUYIN1_TIME, System.currentTimeMillis() + 1000 * 24 * 60 * 60, true);
            // The saved value and the returned value come from separate clock reads, so they can
            // differ by a few milliseconds.
            time = System.currentTimeMillis() + 1000 * 24 * 60 * 60;
        }
        return time;
    }

    /**
     * Stores the current time. That makes getDyDouyin1EndTime return false and lets the next
     * getDyDouyin1Time roll the deadline forward a day.
     */
    public static void setDyDouyin1Time() {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_DOUYIN1_TIME, System.currentTimeMillis(), true);
    }

    /**
     * Same rule as getDyDouyin1EndTime, applied to DY_BAIDU_TIME: true only while the stored
     * deadline is still in the future.
     */
    public static boolean getDyBaiduEndTime() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_BAIDU_TIME, System.currentTimeMillis()) > System.currentTimeMillis();
    }

    // 已过期时顺延三分钟
    public static long getDyBaiduTime() {
        long time = getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_BAIDU_TIME, System.currentTimeMillis());
        // When the deadline is expired or absent, it moves to three minutes ahead, 180,000 ms; for
        // example, a clock of 1,000,000 ms stores 1,180,000.
        if (time <= System.currentTimeMillis()) {
            saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_BAIDU_TIME, System.currentTimeMillis() + 1000 * 3 * 60, true);
            time = System.currentTimeMillis() + 1000 * 3 * 60;
        }
        return time;
    }

    /**
     * Stores now, so the next getDyBaiduTime treats the deadline as expired and pushes it forward.
     */
    public static void setDyBaiduTime() {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, DY_BAIDU_TIME, System.currentTimeMillis(), true);
    }

    /**
     * The key includes the user id, so each account has its own count of failed orders, starting
     * at 0.
     */
    public static int getOrderFailed() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, ORDER_FAILED + UserInfoRepository.getUserId(), 0);
    }

    /**
     * Increments the current user's count by reading and then writing; the first call stores 1.
     */
    public static void setOrderFailed() {
        int num = getOrderFailed();
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, ORDER_FAILED + UserInfoRepository.getUserId(), (num + 1), true);
    }

    /**
     * Kept globally, not per user, and stored as text from the server's coupon_pay_fail_num;
     * unparsable text gives 0.
     */
    public static int getCouponPayFailNum() {
        try {
            return Integer.parseInt(getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COUPON_PAY_FAIL_NUM, "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Kept per user, unlike the fail count above, and 0 when nothing is stored.
     */
    public static long getCouponPayFailEndTime() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COUPON_PAY_FAIL_END_TIME + UserInfoRepository.getUserId(), 0L);
    }

    public static void setCouponPayFailEndTime(long day) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COUPON_PAY_FAIL_END_TIME + UserInfoRepository.getUserId(), day, true);
    }

    public static String getAppVipSales() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, APP_VIP_SALES, "0");
    }

    /**
     * The default is a fixed deep-link string. checkConfigurations replaces it from feedback_qq
     * whenever that field is present.
     */
    public static String getFeedbackQq() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FEEDBACK_QQ, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY");
    }

    /**
     * Posts {"id": id} and narrows the parsed response to its info object before the observer sees
     * it. The returned Disposable is a cast of what RxObservables.observeAndSubscribe returns.
     */
    public static Disposable getEffectDetail(DisposableSingleObserver<JsonObjectAgent> responseSubscriber, int id) {
        JsonObjectAgent parameter = new JsonObjectAgent();
        parameter.put("id", id);
        return (Disposable) RxObservables.observeAndSubscribe(ResponseParser.parseResponse(BeautyAppContext.getCommonDatasInterface().getEffectDetail(RequestBody.create(parameter.toString(), MediaType.parse("application/json")))).map(s -> s.getJsonObject("info")), responseSubscriber);
    }

    /**
     * Trims the text before comparing it, so " 1 " counts as enabled. Anything else, or a read
     * that throws, gives false.
     */
    public static boolean getOpenWeekVipcard() {
        try {
            return TextUtils.equals("1", getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, OPEN_WEEK_VIPCARD, "0").trim());
        } catch (Exception e) {
            return false;
        }
    }

    // 是否显示协议
    public static int getShowAgreement() {
        // A plain substring test of the channel name against the stored text. For example, stored
        // "a,b,c" with channel "b" gives 1. No list parsing is done, so a channel name contained
        // inside a longer entry also matches.
        if (getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SHOW_AGREEMENT_ARTICLE, "0").contains(BeautyAppContext.getChannelName(AppContext.INSTANCE.getApplication()))) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Defaults to "1", so this returns true until the server sends start_app_login with some other
     * value.
     */
    public static boolean getStartAppLogin() {
        return TextUtils.equals("1", getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, START_APP_LOGIN, "1"));
    }

    public static String getAdSwitchChannel() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, AD_SWITCH_CHANNEL, "");
    }

    public static String getAlipaySubMoney() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, ALIPAY_SUB_MONEY, "0");
    }

    public static String getVipToppriceChannel() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, VIP_TOPPRICE_CHANNEL, "");
    }

    /**
     * Delegates to LocalizePreference rather than to the NONSTOP_MODE key that getVipDouyinType
     * uses.
     */
    public static boolean getNonstopMode() {
        return LocalizePreference.INSTANCE.isDirectMode();
    }

    public static void setNonstopMode(boolean directMode) {
        LocalizePreference.INSTANCE.setDirectMode(directMode);
    }

    public static boolean getDouyinTime() {
        // Compares the stored end time with the current time in whole seconds. For example, stored
        // 1,700,000,100 against a clock of 1,700,000,000 s leaves 100 > 0, so the result is true.
        return getCountDownTimeLong() - (System.currentTimeMillis() / 1000) > 0;
    }

    /**
     * Applies a server configuration response. It logs the response, then on the IO executor
     * stores the audit state, the ad list, the VIP and beauty trial durations and many config
     * fields into STORAGE_CONFIG, and finally the mode object and the static isFreeMode flag. It
     * returns before any of this is written, so a read right after the call may still see old
     * values.
     */
    public static void checkConfigurations(JsonObjectAgent response) {
        Log.with("检查配置信息：" + response).i();
        android.util.Log.e("检查配置信息:", response.toString());
        AppExecutor.INSTANCE.executeOnIO(task -> {
            // is_verfly is optional; when it is absent, the stored audit state is kept as it was.
            Integer auditState = response.getIntOrNull("is_verfly");
            if (auditState != null) {
                CommonDatasRepository.setAuditState(auditState);
            }
            JsonObjectAgent config = response.getJsonObject("config");
            // The sdk_advert array is handed to AdManager before config is looked at.
            AdManager.setSdkAdvert(response.getJsonArray("sdk_advert"));
            Log.with("config=" + config).e();
            if (config != null) {
                // 解析服务器的 vip 试用时长，并且在本地保存设置
                String trialDurationAsString = config.getString("trial_vip_duration");

                Log.with("VIP 试用时长为：" + trialDurationAsString).i();

                // A non-numeric value only logs the NumberFormatException, and the previous VIP
                // trial duration stays in place.
                if (trialDurationAsString != null) {
                    try {
                        LocalizePreference.INSTANCE.setVipTrialDuration(Integer.parseInt(trialDurationAsString));
                    } catch (NumberFormatException e) {
                        Log.with("转换 VIP 试用时长 " + trialDurationAsString + " 为整数失败").throwable(e).e();
                    }
                }
            }

            try {
                // trial_duration defaults to "300" seconds (5 × 60) when absent. The saved beauty
                // trial time adds getSignDuration(): "600" with a stored sign duration of 120
                // saves 720. A non-numeric value skips the save.
                String durationAsString = config.optString("trial_duration", String.valueOf(5 * 60));
                BeautyUserConfigureRepository.INSTANCE.saveBeautyTrailTime(Long.parseLong(durationAsString) + getSignDuration());
            } catch (NumberFormatException ignored) {
            }

            // This group writes only non-empty values, so an empty string from the server does not
            // wipe a stored setting. The hasKey group further down writes any value that is
            // present, empty included.
            if (!TextUtils.isEmpty(config.getString("weixin_apk_810arm64"))) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, KEY_WECHAT_URL, config.getString("weixin_apk_810arm64"), true);
            }
            // Same server field as above, copied into KEY_WECHAT8_URL, so the two keys end up
            // equal.
            if (!TextUtils.isEmpty(config.getString("weixin_apk_810arm64"))) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, KEY_WECHAT8_URL, config.getString("weixin_apk_810arm64"), true);
            }
            if (!TextUtils.isEmpty(config.getString("contact_us_qq"))) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, KEY_CONTACT_US_URL, config.getString("contact_us_qq"), true);
            }
            if (!TextUtils.isEmpty(config.getString("v2_wechat_pay_type"))) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WECHAT_PAY_TYPE, config.getString("v2_wechat_pay_type"), true);
            }
            if (!TextUtils.isEmpty(config.getString("v2_is_wechat_pay"))) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, IS_SHOW_WXPAY, config.getString("v2_is_wechat_pay"), true);
            }
            if (!TextUtils.isEmpty(config.getString(CSP_QQ))) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, CSP_QQ, config.getString(CSP_QQ), true);
            }
            if (!TextUtils.isEmpty(config.getString(MATERIAL_STICKER_ICON))) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, MATERIAL_STICKER_ICON, config.getString(MATERIAL_STICKER_ICON), true);
            }
            // Copies the field whenever the key is present, even when the value is empty, which
            // replaces the local default of getWechatPayAdd.
            if (config.hasKey(WECHAT_PAY_ADD)) {
                String wechatPay = config.getString(WECHAT_PAY_ADD);
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WECHAT_PAY_ADD, wechatPay, true);
            }

            if (config.hasKey(CommonDatasRepository.APP_EVENT_PUSH)) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, CommonDatasRepository.APP_EVENT_PUSH, config.getString(CommonDatasRepository.APP_EVENT_PUSH), true);
            }

            if (config.hasKey(CommonDatasRepository.IS_PROJECT_EXCHANGE)) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, CommonDatasRepository.IS_PROJECT_EXCHANGE, config.getString(CommonDatasRepository.IS_PROJECT_EXCHANGE), true);
            }

            if (config.hasKey(CommonDatasRepository.DIRECT_PAY_CHANNEL)) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, CommonDatasRepository.DIRECT_PAY_CHANNEL, config.getString(CommonDatasRepository.DIRECT_PAY_CHANNEL), true);
            }

            // The server and local names differ here: new_vip_douyin_channel is stored under
            // NEW_VIP_DY_CHANNEL.
            if (config.hasKey("new_vip_douyin_channel")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NEW_VIP_DY_CHANNEL, config.getString("new_vip_douyin_channel"), true);
            }

            if (config.hasKey("new_vip_baidu_channel")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, NEW_VIP_BAIDU_CHANNEL, config.getString("new_vip_baidu_channel"), true);
            }

            if (config.hasKey(PAY_DEFAULT_CHECKED)) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, PAY_DEFAULT_CHECKED, config.getString(PAY_DEFAULT_CHECKED), true);
            }
            if (config.hasKey(CommonDatasRepository.APP_VIP_SALES)) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, APP_VIP_SALES, config.getString(CommonDatasRepository.APP_VIP_SALES), true);
            }
            if (config.hasKey("feedback_qq")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FEEDBACK_QQ, config.getString("feedback_qq"), true);
            }
            if (config.hasKey("open_week_vipcard")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, OPEN_WEEK_VIPCARD, config.getString("open_week_vipcard"), true);
            }
            if (config.hasKey("sales_goods_id")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SALES_GOODS_ID, config.getString("sales_goods_id"), true);
            }
            // Goes through the public setters, which write to the same STORAGE_CONFIG keys that
            // getUserGuidance and getLowerPrice read.
            if (config.hasKey("user_guidance")) {
                setUserGuidance(config.getString("user_guidance"));
            }
            if (config.hasKey("lower_price")) {
                setLowerPrice(config.getString("lower_price"));
            }

            if (config.hasKey("popup_win_img")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, POPUP_WIND_IMG, config.getString("popup_win_img"), true);
            }
            if (config.hasKey("alipay_sub_money")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, ALIPAY_SUB_MONEY, config.getString("alipay_sub_money"), true);
            }
            if (config.hasKey("wechat_complaints_qq")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WECHAT_COMPLAINTS_QQ, config.getString("wechat_complaints_qq"), true);
            }

            if (config.hasKey("complaints_qidian")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COMPLAINTS_QIDIAN, config.getString("complaints_qidian"), true);
            }


            if (config.hasKey("coupon_pay_fail_num")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, COUPON_PAY_FAIL_NUM, config.getString("coupon_pay_fail_num"), true);
            }
            if (config.hasKey("home_vip_pop_goodsid")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_VIP_POP_GOODSID, config.getString("home_vip_pop_goodsid"), true);
            }
            if (config.hasKey("home_vip_pop_num")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, HOME_VIP_POP_NUM, config.getString("home_vip_pop_num"), true);
            }
            // The server field pay_show_chaeck feeds the SHOW_AGREEMENT_ARTICLE key that
            // getShowAgreement searches.
            if (config.hasKey("pay_show_chaeck")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SHOW_AGREEMENT_ARTICLE, config.getString("pay_show_chaeck"), true);
            }
            if (config.hasKey("ad_switch_channel")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, AD_SWITCH_CHANNEL, config.getString("ad_switch_channel"), true);
            }
            if (config.hasKey("vip_topprice_channel")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, VIP_TOPPRICE_CHANNEL, config.getString("vip_topprice_channel"), true);
            }
            if (config.hasKey("start_app_login")) {
                saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, START_APP_LOGIN, config.getString("start_app_login"), true);
            }
            if (config.hasKey("advert_beauty_material")) {
                String advert = config.getString("advert_beauty_material");
                if (advert != null && !advert.isEmpty()) {
                    // Splits the comma list into a set, which drops duplicates: "a,b,a" gives {a,
                    // b}. String.split drops trailing empty parts, so text made only of commas
                    // yields a zero-length array, and the length check then leaves the previous
                    // set in place.
                    String[] res = advert.split(",");
                    if (res.length != 0) {
                        HashSet<String> set = new HashSet<>();
                        Collections.addAll(set, res);
                        LocalizePreference.INSTANCE.setOptionAdvertsFromServer(set);
                    }
                }
            }

            // The mode object is written to the database row and published to ModeLiveData, then
            // mirrored into the static isFreeMode field. mode_code 1 sets the field true; a
            // missing mode_code reads as 0 and sets it false.
            JsonObjectAgent mode = response.getJsonObject(CHANNEL_MODE);
            CommonDatasRepository.saveModeInfo(mode);
            int modeCode = mode.optInt("mode_code", MODE_DEFAULT);
            isFreeMode = modeCode == 1;
            // The executor's task must return a value, so it returns null because only the side
            // effects matter.
            return null;
        });
    }

    /**
     * Reads through BeautyApp.context rather than AppContext, but uses the same STORAGE_CONFIG
     * file and key, with a default of true.
     */
    public static boolean isNewestWeChat() {
        return getFromSharedPreference(BeautyApp.context, STORAGE_CONFIG, WECHAT_VERSION_STATE, true);
    }

    public static void setWeChatNewestVersionState(boolean newest) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, WECHAT_VERSION_STATE, newest, true);
    }

    /**
     * Sends the caller's parameters as JSON to the user API's update check and passes only the
     * response's last object on to the observer.
     */
    public static Disposable checkUpdate(JsonObjectAgent parameter, DisposableSingleObserver<JsonObjectAgent> responseSubscriber) {
        return (Disposable) RxObservables.observeAndSubscribe(ResponseParser.parseResponse(BeautyAppContext.getUserAPI().checkUpdate(RequestBody.create(parameter.toString(), MediaType.parse("application/json")))).map(response -> {
            Logger.INSTANCE.w("update->" + response + " - data");
            return response.getJsonObject("last");
        }), responseSubscriber);
    }

    /**
     * Posts an empty JSON body, stores the poster and nologin_poster fields under the share image
     * keys, then forwards the whole response. The saves happen inside map, so they run only on
     * success.
     */
    public static Disposable updateInvitePoster(DisposableSingleObserver<JsonObjectAgent> responseSubscriber) {
        JsonObjectAgent body = new JsonObjectAgent();
        return (Disposable) RxObservables.observeAndSubscribe(ResponseParser.parseResponse(BeautyAppContext.getUserAPI().getInvitePoster(RequestBody.create(body.toString(), MediaType.parse("application/json")))).map(response -> {
            saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, SHARE_IMAGE_URL, response.getString("poster"), true);
            saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, UNLOGIN_SHARE_IMAGE_URL, response.getString("nologin_poster"), true);

            return response;
        }), responseSubscriber);
    }

    /**
     * Resets the counter to 0 and logs it by reading the value back.
     */
    public static void restVipViewNum() {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, VIP_VIEW_NUM, 0, true);

        Logger.INSTANCE.i("VipViewNum->" + getVipViewNum());
    }

    /**
     * Increments the counter by reading and then writing, so a stored 4 becomes 5, then logs the
     * new value.
     */
    public static void setVipViewNum() {
        int vipViewNum = getVipViewNum();
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, VIP_VIEW_NUM, vipViewNum + 1, true);
        Logger.INSTANCE.i("VipViewNum->" + getVipViewNum());
    }

    public static void setUserInfoData(String json) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_INFO_DATA, json, true);
    }

    public static String getUserInfoData() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_INFO_DATA, "");
    }

    public static String getUserInfoAuthtoken() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_INFO_AUTHTOKEN, "");
    }

    /**
     * Parses the stored user info JSON and returns info.origin_channel. Any exception along the
     * way, such as unparsable text or a missing info object, returns a fixed fallback channel
     * code.
     */
    public static String getChannel() {
        JsonObjectAgent json;
        try {
            json = new JsonObjectAgent(getUserInfoData());
            JsonObjectAgent info = json.getJsonObject("info");
            return info.getString("origin_channel");
        } catch (Exception e) {
            return "7841";
        }
    }

    public static void setUserInfoAuthtoken(String authToken) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_INFO_AUTHTOKEN, authToken, true);
    }

    public static String getUserGuidance() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_GUIDANCE, "0");
    }

    /**
     * Also called from checkConfigurations with the server's user_guidance field.
     */
    public static void setUserGuidance(String guidance) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_GUIDANCE, guidance, true);
    }

    public static void setVIPxiadan(boolean isXiaDan) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, VIP_XIADAN, isXiaDan, true);
    }

    /**
     * Defaults to false until setVIPxiadan stores true.
     */
    public static boolean getVIPxiadan() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, VIP_XIADAN, false);
    }

    public static void setLowerPrice(String data) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, LOWER_PRICE, data, true);
    }

    /**
     * Returns the JSON text that checkConfigurations stored from the server's lower_price field.
     */
    public static String getLowerPrice() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, LOWER_PRICE, "");
    }

    /**
     * Returns "000" when nothing is stored.
     */
    public static String getUserFindType() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_FIND_TYPE, "000");
    }

    public static void setUserFindType(String type) {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, USER_FIND_TYPE, type, true);
    }

    public static int getLowerPriceId() {
        try {
            // getIntOrNull returns an Integer. When goods_id is missing, unboxing the null to int
            // throws NullPointerException, and the catch turns that, along with any parse failure,
            // into -1.
            return new JsonObjectAgent(getLowerPrice()).getIntOrNull("goods_id");
        } catch (Exception e) {
            return -1;
        }
    }

    public static void setLowerPriceTime() {
        // Stores a deadline one minute ahead, now plus 60,000 ms, computed as a long.
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, LOWER_PRICE_TIME, System.currentTimeMillis() + 60 * 1000L, true);
    }

    /**
     * Returns 0 until setLowerPriceTime has stored a deadline.
     */
    public static long getLowerPriceTime() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, LOWER_PRICE_TIME, 0L);
    }

    public static boolean isFirstPreview() {
        return getFromSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FIRST_OPEN_PREVIEW, true);
    }

    /**
     * Stores false, so isFirstPreview returns false from then on; the log line reads the value
     * back to confirm it.
     */
    public static void setPreviewed() {
        saveToSharedPreference(AppContext.INSTANCE.getApplication(), STORAGE_CONFIG, FIRST_OPEN_PREVIEW, false, true);
        Logger.INSTANCE.i("setpreviewed->" + isFirstPreview());
    }
}
