/*
 * A list preference whose summary and entry labels preview each name format as it would render,
 * with the stored encoding appended after a dot. The summary is refreshed when the default value
 * is read, when the initial value is set, and whenever a change reaches callChangeListener.
 * Setting the initial value also rewrites every entry label.
 */
package com.syrolia.itranscript360.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.syrolia.itranscript360.app.Storage;

import java.util.Date;

public class NameFormatPreferenceCompat extends ListPreference {
    /**
     * Captured once at construction, so every preview, entries and summary alike, uses the same
     * timestamp.
     */
    public long now = System.currentTimeMillis();

    public NameFormatPreferenceCompat(Context context) {
        super(context);
    }

    public NameFormatPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameFormatPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NameFormatPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        // The summary changes before the listener decides, so it shows newValue even if the
        // listener returns false.
        update(newValue);
        return super.callChangeListener(newValue);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        Object v = super.onGetDefaultValue(a, index);
        update(v);
        return v;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        super.onSetInitialValue(restorePersistedValue, defaultValue);
        CharSequence[] entries = getEntries();
        CharSequence[] values = getEntryValues();
        // Assumes entries and entry values are parallel arrays of equal length and that each value
        // is a String format; entry labels are overwritten slot by slot.
        for (int i = 0; i < values.length; i++) {
            String format = (String) values[i];
            entries[i] = getFormatted(format);
        }
        setEntries(entries);
        update(getValue());
    }

    public void update(Object newValue) {
        String s = (String) newValue;
        setSummary(getFormatted(s));
    }

    public String getFormatted(String s) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The encoding preference is read on every call, so a changed encoding shows up at the
        // next refresh.
        String enc = prefs.getString("encoding", "");
        return Storage.getFormatted(s, new Date(now)) + "." + enc;
    }
}
