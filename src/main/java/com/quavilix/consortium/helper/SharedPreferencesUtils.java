/*
 * Reads and writes per-user values in the one private preferences file share_data. setParam and
 * getParam choose the int or String accessor from the runtime type of the value or default. The
 * typed getters read fixed keys, falling back to 0 or an empty string. Icon, service phone and
 * phone have no keys of their own and are parsed from the user_info JSON on each call.
 */
package com.quavilix.consortium.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavilix.consortium.bean.java_bean.LoginBean;

/**
 * 本地保存的用户数据
 *
 * <p>键：user_info（LoginBean 的 JSON）、user_token、user_type（String），
 * isAttestation、isReal、audit、BusinessStatus（int），first_login</p>
 */
public final class SharedPreferencesUtils {

    /** 保存的文件名 */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        // Every accessor goes through here, so all keys share one file; changing FILE_NAME would
        // hide everything saved before.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存：Integer 存为 int，其余存为 String（null 即删除该键）
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Only Integer, String or null are accepted; any other type fails the String cast with a
        // ClassCastException.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply returns at once and writes to disk in the background; an immediate read still sees
        // the new value from memory.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default picks the accessor: getParam(ctx, "isReal", 0) calls getInt, getParam(ctx,
        // "first_login", "") calls getString; any other default type fails the cast.
        if (defaultObject instanceof Integer) {
            return getSp(context).getInt(key, (Integer) defaultObject);
        }
        return getSp(context).getString(key, (String) defaultObject);
    }

    /**
     * 登录保存的 token（键 user_token）
     */
    public static String getToken(Context context) {
        return getSp(context).getString("user_token", "");
    }

    /**
     * 认证状态：1 未认证，2 审核中，3 已认证；退出登录后为 -1
     */
    public static int getIsAttestation(Context context) {
        // Returns 0 when the key was never written, a value outside the listed states.
        return getSp(context).getInt("isAttestation", 0);
    }

    /**
     * 实名状态：1 未实名，2 已实名
     */
    public static int getIsReal(Context context) {
        return getSp(context).getInt("isReal", 0);
    }

    public static int getAudit(Context context) {
        return getSp(context).getInt("audit", 0);
    }

    public static int getBusinessStatus(Context context) {
        return getSp(context).getInt("BusinessStatus", 0);
    }

    /**
     * 用户类型 "1"/"2"/"3"
     */
    public static String getUserType(Context context) {
        return getSp(context).getString("user_type", "");
    }

    /**
     * 头像，取自 user_info；未登录时为 null
     */
    public static String getUserIcon(Context context) {
        LoginBean loginBean = getLoginBean(context);
        return loginBean == null ? null : loginBean.getUserPhoto();
    }

    /**
     * 客服电话，取自 user_info；未登录时为 null
     */
    public static String getServiceMobile(Context context) {
        LoginBean loginBean = getLoginBean(context);
        return loginBean == null ? null : loginBean.getServiceMobile();
    }

    /**
     * 手机号，取自 user_info；未登录时为 null
     */
    public static String getUserPhone(Context context) {
        LoginBean loginBean = getLoginBean(context);
        return loginBean == null ? null : loginBean.getMobile();
    }

    /** No key is written for icon, service phone or phone: they live in the stored login. */
    private static LoginBean getLoginBean(Context context) {
        // A missing or empty user_info gives null, which the three getters above turn into a null
        // result.
        String json = getSp(context).getString("user_info", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The JSON is parsed anew with a fresh Gson on every call, so a changed user_info is seen
        // at once.
        return new Gson().fromJson(json, LoginBean.class);
    }
}
