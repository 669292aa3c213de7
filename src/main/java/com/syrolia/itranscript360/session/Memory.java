package com.syrolia.itranscript360.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrolia.itranscript360.utility.CommonClass;

/**
 * Session values kept in the app's SharedPreferences file: login state, profile names, default TAT
 * and the other settings the screens read by key.
 */
public class Memory {

    private SharedPreferences preferences;

    public Memory(Context context) {
        preferences = context.getSharedPreferences(CommonClass.Parameters.ITRANSCRIPT_360_PERF_KEY, Context.MODE_PRIVATE);
    }

    public boolean getBooleanKeyValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanKeyValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getStringKeyValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setStringKeyValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntKeyValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setLongKeyValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Stores the profile the server returned: both names as Strings and the default TAT as an int
     * under the same key the TAT setting reads.
     */
    public void saveProfileData(String firstName, String lastName, int defaultTAT) {
        preferences.edit()
                .putString(CommonClass.Parameters.FIRST_NAME_KEY, firstName)
                .putString(CommonClass.Parameters.LAST_NAME_KEY, lastName)
                .putInt(CommonClass.Parameters.SET_DEFAULT_TAT, defaultTAT)
                .apply();
    }

    /**
     * Removes the signed-in state. Settings such as the default TAT, the country and the
     * fingerprint toggle stay.
     */
    public void clearLoginData() {
        preferences.edit()
                .remove(CommonClass.Parameters.IS_LOGIN_KEY)
                .remove(CommonClass.Parameters.ACCESS_TOKEN_KEY)
                .remove(CommonClass.Parameters.EMAIL_KEY)
                .remove(CommonClass.Parameters.USER_TYPE_KEY)
                .remove(CommonClass.Parameters.FIRST_NAME_KEY)
                .remove(CommonClass.Parameters.LAST_NAME_KEY)
                .remove(CommonClass.Parameters.LAST_LOGIN_DATE_TIME_KEY)
                .remove(CommonClass.Parameters.IS_EDIT_DOC_KEY)
                .apply();
    }
}
