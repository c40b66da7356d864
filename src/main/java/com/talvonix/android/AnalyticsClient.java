/*
 * Gathers user, app and device details for an analytics service and posts them as gzip-compressed
 * JSON. sendRegistration and uploadLogs each build a payload on the calling thread from the
 * build*Info helpers, then start a new Thread whose task calls postJson. postJson reports back
 * through ResultCallback with code 0 and the parsed reply, or -1 and a failure object. The
 * remaining static helpers read platform state such as permissions, telephony identifiers, screen
 * size and network type, and feed the DeviceInfo and UserIdentifiers sections.
 */
package com.talvonix.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnalyticsClient {

    /**
     * Static and not final, so both endpoints can be reassigned at runtime; logUrl is the one
     * LogUploadTask posts to.
     */
    static String registerUrl = "https://log.talvonix.com/intf/a/1/new";
    static String logUrl = "https://log.talvonix.com/intf/a/1/log";

    /**
     * Builds the object that goes to callbacks together with code -1. The put of a boolean literal
     * is not expected to fail; the catch exists only because JSONObject.put declares
     * JSONException.
     */
    static JSONObject buildFailureResponse(String reason) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("success", false);
        } catch (Exception e) {
            //ignore
        }
        return jObject;
    }

    /**
     * The callback fires on the spawned thread on the normal path, but synchronously on the
     * caller's thread when building the JSON throws.
     */
    static void sendRegistration(Context context, ResultCallback resultCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user", buildUserInfo(context).toJson());
            jsonObject.put("application", buildAppInfo(context).toJson());
            jsonObject.put("device", buildDeviceInfo(context).toJson());
            jsonObject.put("referrer", buildReferrerInfo(context).toJson());
            // RegisterPostTask is handed the payload and the callback; this method returns without
            // waiting for the network.
            new Thread(new RegisterPostTask(jsonObject, resultCallback)).start();
        } catch (JSONException e) {
            resultCallback.onResult(-1, buildFailureResponse(e.getMessage()));
        }
    }

    /**
     * Unlike registration, the log payload has no referrer section and instead carries the four
     * record arrays.
     */
    static void uploadLogs(Context context, List<SessionInfo> sessionList, List<EventRecord> eventList,
                           List<PageRecord> pageList, List<FlowRecord> flowList, ResultCallback resultCallback) {
        // A null or empty list leaves its array empty, so the payload always carries all four
        // keys, possibly as [].
        JSONArray eArray = new JSONArray();
        JSONArray pArray = new JSONArray();
        JSONArray sArray = new JSONArray();
        JSONArray flArray = new JSONArray();
        if (eventList != null && !eventList.isEmpty()) {
            for (EventRecord record : eventList) {
                eArray.put(record.toJson());
            }
        }
        if (pageList != null && !pageList.isEmpty()) {
            for (PageRecord record : pageList) {
                pArray.put(record.toJson());
            }
        }
        if (sessionList != null && !sessionList.isEmpty()) {
            for (SessionInfo record : sessionList) {
                sArray.put(record.toJson());
            }
        }
        if (flowList != null && !flowList.isEmpty()) {
            for (FlowRecord record : flowList) {
                // Flow records are added as their stored content, not through toJson as the other
                // record types are.
                flArray.put(record.content);
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("user", buildUserInfo(context).toJson());
            jsonObject.put("application", buildAppInfo(context).toJson());
            jsonObject.put("device", buildDeviceInfo(context).toJson());
            jsonObject.put("sessions", sArray);
            jsonObject.put("events", eArray);
            // Page records are sent under the key "windows".
            jsonObject.put("windows", pArray);
            jsonObject.put("flows", flArray);
            new Thread(new LogUploadTask(jsonObject, resultCallback)).start();
        } catch (JSONException e) {
            // Catching here keeps the caller's callback contract: every failure still ends in
            // exactly one onResult(-1, ...).
            Logger.logException("upload reg failed: ", e);
            resultCallback.onResult(-1, buildFailureResponse(e.getMessage()));
        }
    }

    /**
     * Blocking network call that runs entirely on the calling thread; inside this file it is
     * reached through the Runnable tasks started on new threads.
     */
    static void postJson(String url, JSONObject jsonObject, ResultCallback resultCallback) {
        Logger.logDebug("request to " + url);
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // A connect timeout of 10 s and a read timeout of 15 s; a timeout throws and ends in
            // the catch with code -1.
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            // Tells the server the body is gzip data, matching the GZIPOutputStream wrapped around
            // the request stream below.
            urlConnection.addRequestProperty("Content-Encoding", "gzip");
            PrintWriter printWriter = new PrintWriter(new GZIPOutputStream(urlConnection.getOutputStream()));
            printWriter.print(jsonObject.toString());
            printWriter.flush();
            // Closing finishes the gzip stream and writes its trailer; this has to happen before
            // getResponseCode, which completes the request, or the server would receive a
            // truncated body.
            printWriter.close();
            // Only status 200 is read as success; any other code, including other 2xx codes, goes
            // to the failure branch.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[4096];
                int l;
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks until read returns -1, buffering the whole body in
                // memory.
                while ((l = inputStream.read(buffer)) > -1) {
                    arrayOutputStream.write(buffer, 0, l);
                }
                // Decoded with the platform default charset; a body that is not a JSON object
                // makes the constructor throw, which the catch turns into -1.
                String s = arrayOutputStream.toString();
                resultCallback.onResult(0, new JSONObject(s));
                inputStream.close();
            } else {
                resultCallback.onResult(-1, buildFailureResponse("statusCode: " + urlConnection.getResponseCode()));
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            Logger.logException("failed to upload", e);
            resultCallback.onResult(-1, buildFailureResponse(e.getMessage()));
        }
    }

    /**
     * Asks PackageManager whether this package holds the permission, so telephony calls are made
     * only when it has been granted.
     */
    static boolean hasPhoneStatePermission(Context context) {
        return context.getPackageManager().checkPermission(
                Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean hasNetworkStatePermission(Context context) {
        return context.getPackageManager().checkPermission(
                Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted; otherwise it returns whatever
     * TelephonyManager reports.
     */
    static String getDeviceId(Context context) {
        String deviceId = "";
        if (hasPhoneStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    static String getDeviceModel() {
        return Build.MODEL;
    }

    static String getOsName() {
        return "android";
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    static String getSubscriberId(Context context) {
        String subscriberId = "";
        if (hasPhoneStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
        }
        return subscriberId;
    }

    /**
     * The first three characters of the subscriber id, e.g. "123456789" gives "123"; an id of
     * three characters or fewer, or no id at all, gives "".
     */
    static String getMobileCountryCode(Context context) {
        String subscriberId = getSubscriberId(context);
        if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() > 3) {
            return subscriberId.substring(0, 3);
        }
        return "";
    }

    /**
     * Needs more than five characters and takes characters 3 and 4, e.g. "123456789" gives "45";
     * shorter ids give "".
     */
    static String getMobileNetworkCode(Context context) {
        String subscriberId = getSubscriberId(context);
        if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() > 5) {
            return subscriberId.substring(3, 5);
        }
        return "";
    }

    /**
     * The initial "2G" is also the result when ACCESS_NETWORK_STATE is missing, when there is no
     * active network, and when the active network is neither Wi-Fi nor mobile.
     */
    static String getNetworkType(Context context) {
        String type = "2G";
        if (hasNetworkStatePermission(context)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subtypeName = netInfo.getSubtypeName();
                    switch (netInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            type = "3G";
                            break;
                        // Mobile subtypes not listed above are reported as "4G" unless their
                        // subtype name matches one of the three names checked below.
                        default:
                            // 3G standards that are only recognizable by their subtype name
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                type = "3G";
                            } else {
                                type = "4G";
                            }
                            break;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Reports true unless the permission is held and an active network reports itself unavailable;
     * without the permission, or with no active network info, it returns true.
     */
    static boolean isNetworkAvailable(Context context) {
        if (hasNetworkStatePermission(context)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isAvailable();
            }
        }
        return true;
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads; it uses the default locale and time zone.
     */
    static String formatDate(String form) {
        return new SimpleDateFormat(form).format(new Date());
    }

    static String getCurrentDate() {
        return formatDate("yyyy-MM-dd");
    }

    static String getCurrentTime() {
        return formatDate("HH:mm:ss");
    }

    /**
     * idfa and advertisingId are always sent as empty strings.
     */
    static UserIdentifiers buildUserInfo(Context context) {
        UserIdentifiers userIdentifiers = new UserIdentifiers();
        userIdentifiers.id = AgentPreferences.getUserId(context);
        userIdentifiers.idfa = "";
        userIdentifiers.advertisingId = "";
        // The deviceId field holds the Android ID, while imei holds the telephony device id, which
        // is empty without READ_PHONE_STATE.
        userIdentifiers.deviceId = getAndroidId(context);
        userIdentifiers.imei = getDeviceId(context);

        return userIdentifiers;
    }

    static AgentInfo buildAppInfo(Context context) {
        AgentInfo agentInfo = new AgentInfo();
        agentInfo.key = AgentPreferences.getAppKey(context);
        agentInfo.version = PAgent.getVersion();
        agentInfo.channel = AgentPreferences.getChannel(context);

        return agentInfo;
    }

    static DeviceInfo buildDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.model = getDeviceModel();
        deviceInfo.os = getOsName();
        deviceInfo.osVersion = getOsVersion();
        deviceInfo.screenWidth = getScreenWidth(context);
        deviceInfo.screenHeight = getScreenHeight(context);
        deviceInfo.language = getLanguage(context);
        // Each of these calls reads the subscriber id separately.
        deviceInfo.mcc = getMobileCountryCode(context);
        deviceInfo.mnc = getMobileNetworkCode(context);
        deviceInfo.network = getNetworkType(context);

        return deviceInfo;
    }

    static Referrer buildReferrerInfo(Context context) {
        return new Referrer(AgentPreferences.getReferrer(context));
    }

    /**
     * Turns each map entry into a {"name": key, "value": value} object; the array order follows
     * the map's iteration order.
     */
    static JSONArray toJsonArray(Map<String, String> map) {
        JSONArray array = new JSONArray();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            try {
                String key = it.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", key);
                jsonObject.put("value", map.get(key));
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Splits on "&" and then "=", e.g. "a=1&b" gives {a: "1", b: ""}. A repeated key keeps the
     * last value, because HashMap.put overwrites.
     */
    public static Map<String, String> parseQueryString(String query) {
        HashMap<String, String> queryStringMap = new HashMap<>();
        String[] paramsArray = query.split("&");

        for (String param : paramsArray) {
            String[] tempStrArray = param.split("=");
            String value = "";
            if (tempStrArray.length == 2) {
                value = tempStrArray[1];
            }
            queryStringMap.put(tempStrArray[0], value);
        }
        return queryStringMap;
    }
}
