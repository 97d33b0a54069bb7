/*
 * Shows the preference screen built from the preferences XML resource; PreferenceActivity saves
 * each change itself, so no code here writes the font setting.
 */
package midetra.a99_namesofallah.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import midetra.a99_namesofallah.R;

/**
 * Settings: the Arabic font, kept in the default preferences under "font" as a file name in
 * assets/fonts. MainActivity reads it again in onResume.
 */
public class PrefsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
