/*
 * Gives static access to the desktop settings that CalrizaLauncherSettings saves, parsing their
 * stored strings to ints, and builds the app information dialog. Every accessor reopens the same
 * private preferences, so a read sees the last committed write.
 */
package tv.calriza.launcher.kirahime.lite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the desktop settings that CalrizaLauncherSettings saves. The lists store their
 * values as strings.
 */
public class AlmostNexusSettingsHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(CalrizaLauncherSettings.ALMOSTNEXUS_PREFERENCES, Context.MODE_PRIVATE);
	}

	private static int getInt(Context context, String key, int defaultResId) {
		// The default comes from a string resource, so it has the same form as a saved value; a
		// stored value that isn't an integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(prefs(context).getString(key, context.getString(defaultResId)));
	}

	public static int getDesktopScreens(Context context) {
		return getInt(context, "desktopScreens", R.string.default_desktop_screens);
	}

	public static int getDefaultScreen(Context context) {
		return getInt(context, "defaultScreen", R.string.default_default_screen);
	}

	public static void setDefaultScreen(Context context, int screen) {
		// commit writes synchronously, so a getDefaultScreen call right after it sees the new
		// value.
		prefs(context).edit().putString("defaultScreen", String.valueOf(screen)).commit();
	}

	/**
	 * The app information dialog: name, version and contact address.
	 */
	public static class CustomInfoDialogBuilder {
		public static Dialog create(Context context) {
			String message = context.getString(R.string.info_version, Kisekae.getAppVersion(context))
					+ "\n" + context.getString(R.string.info_contact, Kisekae.CONTACT_URL);
			return new AlertDialog.Builder(context)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(R.string.close, null)
					.create();
		}
	}
}
