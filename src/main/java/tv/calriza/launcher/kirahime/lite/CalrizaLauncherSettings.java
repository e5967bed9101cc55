/*
 * Shows the launcher's preference screen, backed by a named shared-preferences file, and wires its
 * entries to actions. onCreate binds four list preferences to onPreferenceChange, which only
 * records that something changed. onPause then uses that flag to pull the default screen back into
 * range. Click listeners open an info dialog, clear this package as default app, or open
 * OldInfoList when Kisekae.isLocalJa() returns true.
 */
package tv.calriza.launcher.kirahime.lite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class CalrizaLauncherSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    /**
     * Name of the shared-preferences file that the inflated preferences read and write; onCreate
     * sets it before inflating the XML.
     */
    static final String ALMOSTNEXUS_PREFERENCES = "launcher.preferences.almostnexus";
	private Context mContext;

    private int prevDesktopCols;
    private int prevDesktopRows;
    private int prevDesktopScreen;

	/**
	 * Set by any accepted change to one of the four list preferences, so the default-screen
	 * correction in onPause only runs after an edit on this screen.
	 */
	private boolean shouldRestart = false;

	public static final boolean IsDebugVersion = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must come before addPreferencesFromResource, so the preferences bind to this named file
		// instead of the default one.
		getPreferenceManager().setSharedPreferencesName(ALMOSTNEXUS_PREFERENCES);
	    addPreferencesFromResource(R.xml.calriza_launcher_settings);

	    // The cast and listener call assume the XML defines this key as a ListPreference; the same
	    // holds for the three below.
	    final ListPreference desktopColumns = (ListPreference) findPreference("desktopColumns");
	    desktopColumns.setOnPreferenceChangeListener(this);

	    final ListPreference desktopRows = (ListPreference) findPreference("desktopRows");
	    desktopRows.setOnPreferenceChangeListener(this);

	    final ListPreference desktopScreens = (ListPreference) findPreference("desktopScreens");
	    desktopScreens.setOnPreferenceChangeListener(this);

	    final ListPreference defaultScreen = (ListPreference) findPreference("defaultScreen");
	    defaultScreen.setOnPreferenceChangeListener(this);

		// Kept so the anonymous listener can hand an activity context to the dialog builder.
		mContext = this;
	    final Preference mainInfo = findPreference("kisekae_main_info");
	    final Preference supporter = findPreference("kisekae_supporters");
	    final Preference oldInfo = findPreference("kisekae_old_info");

	    final Preference clearDef = findPreference("clear_default");

	    mainInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
            	// Any exception while building or showing the dialog is printed and swallowed, so
            	// the settings screen stays open.
            	try {
            		Dialog dialog = AlmostNexusSettingsHelper.CustomInfoDialogBuilder.create(mContext);
            		dialog.show();
            	} catch(Exception e) {
            		e.printStackTrace();
            	}
                return false;
            }
        });

	    clearDef.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
            	Kisekae.clearDefaultApp(CalrizaLauncherSettings.this, CalrizaLauncherSettings.this.getPackageName());
            	// Disabled right after clearing because there is nothing left to clear; the
            	// initial state comes from the isDefaultApp check below.
            	clearDef.setEnabled(false);
                return false;
            }
        });

	    // Enabled only while this package is the default app.
	    clearDef.setEnabled(Kisekae.isDefaultApp(this, CalrizaLauncherSettings.this.getPackageName()));

        if(Kisekae.isLocalJa()) {
        	oldInfo.setEnabled(true);
            oldInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                	Intent oldInfoListIntent = new Intent(CalrizaLauncherSettings.this, OldInfoList.class);
    				CalrizaLauncherSettings.this.startActivity(oldInfoListIntent);
    				// The settings screen closes once the list is started, so back from the list
    				// does not return here.
    				CalrizaLauncherSettings.this.finish();
                    return false;
                }
            });
        } else {
        	oldInfo.setEnabled(false);
        }
	}

    @Override
    protected void onPause() {
    	// デフォルトスクリーンが画面数以上なら2に戻す
    	if(shouldRestart && AlmostNexusSettingsHelper.getDesktopScreens(this) <= AlmostNexusSettingsHelper.getDefaultScreen(this)) {
    		// Example: with 3 screens and default screen 3, 3 <= 3 holds and the default becomes
    		// 2. Doing this in onPause applies it once, whatever order the screen count and the
    		// default were edited in.
    		AlmostNexusSettingsHelper.setDefaultScreen(this, 2);
    	}
    	super.onPause();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Set for every bound key alike; the key checks below do nothing further.
		shouldRestart = true;

		if (preference.getKey().equals("desktopColumns")) {
		} else if (preference.getKey().equals("desktopRows")) {
		} else if (preference.getKey().equals("desktopScreens")) {
		} else if (preference.getKey().equals("defaultScreen")) {
		}

		// Returning true lets the preference store newValue.
		return true;
	}
}
