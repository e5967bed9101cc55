/*
 * Looks up drawables, strings and bools by resource name in another installed package, and stores
 * the chosen theme's package name in the Kisekae preferences. Each lookup resolves the package's
 * Resources afresh through the PackageManager, and a missing package or name gives null or false.
 */
package tv.calriza.launcher.kirahime.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Reads a theme app's resources by name from that app's package, and keeps the current theme.
 */
public class KisekaeTheme {

	/** @return the package's resources, or null when it isn't installed */
	private static Resources getResources(Context context, String packageName) {
		try {
			return context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * @param unused every caller passes 0; nothing here reads it
	 * @return the drawable, or null where the package or the drawable is missing
	 */
	public static BitmapDrawable getBitmapDrawable(Context context, String packageName, String name, int unused) {
		Resources res = getResources(context, packageName);
		// getIdentifier returns 0 for an unknown name, so 0 marks "not found" both for a missing
		// package and for a missing drawable.
		int id = res == null ? 0 : res.getIdentifier(name, "drawable", packageName);
		Drawable d = id == 0 ? null : res.getDrawable(id, null);
		// A drawable that exists but isn't a BitmapDrawable also comes back null.
		return d instanceof BitmapDrawable ? (BitmapDrawable) d : null;
	}

	/** @return the string, or null where the package or the string is missing */
	public static String getString(Context context, String packageName, String name) {
		Resources res = getResources(context, packageName);
		int id = res == null ? 0 : res.getIdentifier(name, "string", packageName);
		return id == 0 ? null : res.getString(id);
	}

	/** @return the bool, or false where the package or the bool is missing */
	public static boolean getBool(Context context, String packageName, String name) {
		Resources res = getResources(context, packageName);
		int id = res == null ? 0 : res.getIdentifier(name, "bool", packageName);
		// The short-circuit keeps getBoolean from running when id is 0, which also covers res
		// being null.
		return id != 0 && res.getBoolean(id);
	}

	public static void setCurrentTheme(Context context, String packageName) {
		SharedPreferences sp = context.getSharedPreferences(Kisekae.KISEKAE_PREFERENCE, Context.MODE_PRIVATE);
		sp.edit().putString("currentTheme", packageName).commit();
	}
}
