/*
 * Keeps account values (UUID, device code, union id, nickname, avatar) in the private "ACOUNT"
 * shared preferences and mirrors them as one JSON object in LTACCOUNT.txt, inside a folder named
 * by appPackage at the root of external storage. Each getter reads preferences first and, when the
 * value is empty, parses that file and commits any non-empty value back into preferences, so the
 * file can restore values after preferences are wiped. Each setter commits its own key, then
 * rebuilds the JSON from the current preference values and overwrites the whole file. The device
 * code also has a last fallback that queries content providers of a fixed package list. One
 * instance, built on the application context, is shared by all callers.
 */
package com.torrono.kalaok2.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHelper {

    private Context context;
    /**
     * Fixed once when the class loads, from BaseConfig.channel; it names the external-storage
     * folder holding the account file, so a build for the special channel value reads and writes a
     * different folder than other builds.
     */
    public static final String appPackage;

    static {
        if ("heytap".equals(BaseConfig.channel)) {
            appPackage = "com.torrono.kalaok2.heytap.tv";
        } else {
            appPackage = "com.torrono.kalaok2";
        }

    }

    private AccountHelper(Context context) {
        // Holding the application context rather than the caller's context lets the singleton
        // outlive any Activity that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile AccountHelper instance;

    /**
     * Only the context from the very first call is used; contexts passed on later calls are
     * ignored once the instance exists.
     */
    public static AccountHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper(context);
                }
            }
        }
        return instance;
    }

    @JavascriptInterface
    public String getUUID() {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        String uuid = preferences.getString("UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            String fromDisk = readAccountFromDisk();
            if (TextUtils.isEmpty(fromDisk)) {
                return "";
            } else {
                String uuidFromDisk = "";
                try {
                    JSONObject jsonObject = new JSONObject(fromDisk);
                    uuidFromDisk = jsonObject.optString("UUID", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(uuidFromDisk)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("UUID", uuidFromDisk);
                    // commit writes synchronously, so the restored value is already in preferences
                    // when the method returns and the next call skips the disk read.
                    editor.commit();
                    uuid = uuidFromDisk;
                } else {
                    uuid = "";
                }
            }

        }
        return uuid;
    }

    @JavascriptInterface
    public String getDeviceCode() {
        String deviceCode = getDeviceCodeFromLocal();
        Log.e("AccountHelper", "getDeviceCode111:getDeviceCodeFromLocal " + deviceCode);
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = getDeviceCodeFromOtherApps();
            Log.e("AccountHelper", "getDeviceCode222:getDeviceCodeFromOtherApps " + deviceCode);
            if (!TextUtils.isEmpty(deviceCode)) {
                SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("DEVICECODE", deviceCode);
                editor.commit();
                // The UUID is read from preferences here, so the rewritten file keeps both values,
                // e.g. {"UUID":"u1","DEVICECODE":"d9"}.
                String uuid = preferences.getString("UUID", "");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("UUID", uuid);
                    jsonObject.put("DEVICECODE", deviceCode);
                    saveAccountToDisk(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("AccountHelper", "getDeviceCode333: " + deviceCode);
        return deviceCode;
    }

    /**
     * Same preference-then-file pattern as getUUID but for DEVICECODE; it never queries other
     * apps, so it can return "" when getDeviceCode would find a code elsewhere.
     */
    public String getDeviceCodeFromLocal() {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        String deviceCode = preferences.getString("DEVICECODE", "");
        if (TextUtils.isEmpty(deviceCode)) {
            String fromDisk = readAccountFromDisk();
            if (TextUtils.isEmpty(fromDisk)) {
                return "";
            } else {
                String deviceFromDisk = "";
                try {
                    JSONObject jsonObject = new JSONObject(fromDisk);
                    deviceFromDisk = jsonObject.optString("DEVICECODE", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(deviceFromDisk)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("DEVICECODE", deviceFromDisk);
                    editor.commit();
                    deviceCode = deviceFromDisk;
                } else {
                    deviceCode = "";
                }
            }

        }
        return deviceCode;
    }

    @JavascriptInterface
    public void setUUID(String uuid) {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UUID", uuid);
        editor.commit();

        String deviceCode = preferences.getString("DEVICECODE", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UUID", uuid);
            jsonObject.put("DEVICECODE", deviceCode);
            saveAccountToDisk(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public int setDeviceCode(String deviceCode) {
        if (TextUtils.isEmpty(getDeviceCode())) {
            SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DEVICECODE", deviceCode);
            editor.commit();

            String uuid = preferences.getString("UUID", "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UUID", uuid);
                jsonObject.put("DEVICECODE", deviceCode);
                saveAccountToDisk(jsonObject.toString());
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the file's whole content, or "" when external storage is not mounted, the file does
     * not exist or reading fails. It reads in 1024-byte chunks into memory and decodes the bytes
     * with the platform default charset.
     */
    private String readAccountFromDisk() {
        LogUtil.logInfoChunked("AccountHelper", "getFromDisk()");
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return "";
        }
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appPackage + File.separator + "LTACCOUNT.txt";
        LogUtil.logInfoChunked("AccountHelper", "getFromDisk path " + path);

        File file = new File(path);
        if (!file.exists()) {
            return "";
        }

        try {
            InputStream is = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.close();
            is.close();
            return os.toString();
        } catch (FileNotFoundException e) {
            LogUtil.logWarnChunked("AccountHelper", "getFromDisk: FileNotFoundException " + path);
        } catch (IOException e) {
            LogUtil.logWarnChunked("AccountHelper", "getFromDisk: FileNotFoundException " + path);
        }
        return "";
    }

    /**
     * Returns true only after the whole string has been written. The folder is created with mkdir,
     * one level directly under the storage root, and FileOutputStream truncates an existing file,
     * so each save replaces all earlier content rather than merging with it.
     */
    private boolean saveAccountToDisk(String data) {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return false;
        }

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appPackage;
        final String path = filePath + File.separator + "LTACCOUNT.txt";
        LogUtil.logInfoChunked("AccountHelper", "saveToDisk path " + path);

        File file = new File(path);
        if (!file.exists()) {
            try {
                File fileV = new File(filePath);
                if (!fileV.exists()) {
                    if (!fileV.mkdir()) {
                        return false;
                    }
                }
                if (!file.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        try {
            OutputStream os = new FileOutputStream(file);
            // getBytes uses the platform default charset, the same charset that
            // readAccountFromDisk decodes with.
            byte[] buff = data.getBytes();
            os.write(buff, 0, buff.length);
            os.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtil.logWarnChunked("AccountHelper", "saveToDisk: FileNotFoundException");
        } catch (IOException e) {
            LogUtil.logWarnChunked("AccountHelper", "saveToDisk: IOException");
        }
        return false;
    }

    /**
     * 从其他应用获取设备编码
     */
    private String getDeviceCodeFromOtherApps() {
        // Tries packages in array order, using each package name as the provider authority with
        // path /deviceCode. The first non-empty string in column 0 of the first row wins. A null
        // cursor, an empty cursor or any exception, such as an unknown provider or a denied query,
        // moves on to the next package; "" comes back when none answers.
        for (String otherAppPackage : otherAppPackages) {
            try {
                Uri uri = Uri.parse("content://" + otherAppPackage + "/deviceCode");
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            String deviceCode = cursor.getString(0);
                            if (!TextUtils.isEmpty(deviceCode)) {
                                return deviceCode;
                            }
                        }
                    } finally {
                        // The finally block closes the cursor on every path, including the early
                        // return of a found code.
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                LogUtil.logWarnChunked("AccountHelper", "getDeviceCodeFromOtherApps: Exception >" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Array order is the lookup priority for getDeviceCodeFromOtherApps; each entry becomes a
     * content URI authority.
     */
    private String[] otherAppPackages = new String[]{
            "com.torrono.kalaok2"
            , "com.torrono.ott.health"
            , "com.torrono.ott.ggly"
            , "com.torrono.ott.mxly"
            , "com.torrono.ott.ysj"
            , "com.torrono.ott.erge"
            , "com.torrono.ott.lama"
            , "com.torrono.ott.mcsj"
            , "com.torrono.ott.qzly"
            , "com.torrono.ott.affiche"
            , "com.torrono.ott.ahdj"
            , "com.torrono.ott.sxdj"
            , "com.torrono.nldmx"
    };

    /**
     * Same preference-then-file restore pattern as getUUID, for the UNIONID key.
     */
    public String getUnionId() {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        String unionId = preferences.getString("UNIONID", "");
        if (TextUtils.isEmpty(unionId)) {
            String fromDisk = readAccountFromDisk();
            if (TextUtils.isEmpty(fromDisk)) {
                return "";
            } else {
                String unionIdFromDisk = "";
                try {
                    JSONObject jsonObject = new JSONObject(fromDisk);
                    unionIdFromDisk = jsonObject.optString("UNIONID", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(unionIdFromDisk)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("UNIONID", unionIdFromDisk);
                    editor.commit();
                    unionId = unionIdFromDisk;
                } else {
                    unionId = "";
                }
            }

        }
        return unionId;
    }

    /**
     * Same preference-then-file restore pattern, for the WX_NICKNAME key; "" when neither source
     * has a value.
     */
    public String getWxNickname() {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        String wxNickName = preferences.getString("WX_NICKNAME", "");
        if (TextUtils.isEmpty(wxNickName)) {
            String fromDisk = readAccountFromDisk();
            if (TextUtils.isEmpty(fromDisk)) {
                return "";
            } else {
                String wxNickNameFromDisk = "";
                try {
                    JSONObject jsonObject = new JSONObject(fromDisk);
                    wxNickNameFromDisk = jsonObject.optString("WX_NICKNAME", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(wxNickNameFromDisk)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("WX_NICKNAME", wxNickNameFromDisk);
                    editor.commit();
                    wxNickName = wxNickNameFromDisk;
                } else {
                    wxNickName = "";
                }
            }

        }
        return wxNickName;
    }


    /**
     * Same preference-then-file restore pattern, for the WX_AVATAR key.
     */
    public String getWxAvatar() {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        String wxAvatar = preferences.getString("WX_AVATAR", "");
        if (TextUtils.isEmpty(wxAvatar)) {
            String fromDisk = readAccountFromDisk();
            if (TextUtils.isEmpty(fromDisk)) {
                return "";
            } else {
                String wxAvatarFromDisk = "";
                try {
                    JSONObject jsonObject = new JSONObject(fromDisk);
                    wxAvatarFromDisk = jsonObject.optString("WX_AVATAR", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(wxAvatarFromDisk)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("WX_AVATAR", wxAvatarFromDisk);
                    editor.commit();
                    wxAvatar = wxAvatarFromDisk;
                } else {
                    wxAvatar = "";
                }
            }

        }
        return wxAvatar;
    }

    /**
     * Commits UNIONID and rewrites the file with UUID, DEVICECODE and UNIONID; nickname and avatar
     * are not written into the new file content.
     */
    public void setUnionId(String unionId) {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UNIONID", unionId);
        editor.commit();

        String uuid = preferences.getString("UUID", "");
        String deviceCode = preferences.getString("DEVICECODE", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UUID", uuid);
            jsonObject.put("DEVICECODE", deviceCode);
            jsonObject.put("UNIONID", unionId);
            saveAccountToDisk(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all five keys to the file, taking the other four from preferences; it is the only
     * setter that includes WX_AVATAR.
     */
    public void setWxAvatar(String url) {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("WX_AVATAR", url);
        editor.commit();

        String uuid = preferences.getString("UUID", "");
        String deviceCode = preferences.getString("DEVICECODE", "");
        String unionId = preferences.getString("UNIONID", "");
        String wxNickName = preferences.getString("WX_NICKNAME", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UUID", uuid);
            jsonObject.put("DEVICECODE", deviceCode);
            jsonObject.put("UNIONID", unionId);
            jsonObject.put("WX_NICKNAME", wxNickName);
            jsonObject.put("WX_AVATAR", url);
            saveAccountToDisk(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the file with UUID, DEVICECODE, UNIONID and WX_NICKNAME; WX_AVATAR is not written
     * into the new file content.
     */
    public void setWxNickname(String wxNickname) {
        SharedPreferences preferences = context.getSharedPreferences("ACOUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("WX_NICKNAME", wxNickname);
        editor.commit();

        String uuid = preferences.getString("UUID", "");
        String deviceCode = preferences.getString("DEVICECODE", "");
        String unionId = preferences.getString("UNIONID", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UUID", uuid);
            jsonObject.put("DEVICECODE", deviceCode);
            jsonObject.put("UNIONID", unionId);
            jsonObject.put("WX_NICKNAME", wxNickname);
            saveAccountToDisk(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through getUnionId, so a union id present only in the file still counts as bound and is
     * copied back into preferences as a side effect.
     */
    public boolean isUnionIdBound() {
        String unionId = getUnionId();
        return !TextUtils.isEmpty(unionId);
    }

    /**
     * Passes empty strings to the setters in this order. Each setter commits its key and rewrites
     * the file from current preference values, and the getters treat an empty string as missing
     * and fall back to the file.
     */
    public void clearAccount() {
        setWxAvatar("");
        setUnionId("");
        setWxNickname("");
        setUUID("");
        setDeviceCode("");
    }

}
