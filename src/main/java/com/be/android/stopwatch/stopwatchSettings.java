package com.be.android.stopwatch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that menu item 1 of stopwatch starts. Its preferences are stored in the
 * default shared preferences, which stopwatch reads back in GetPreferences.
 */
public class stopwatchSettings extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.stopwatchsettings);
    }
}
