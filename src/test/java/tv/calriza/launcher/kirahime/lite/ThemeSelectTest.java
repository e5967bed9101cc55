/*
 * Tests ThemeSelect under Robolectric: the portal address chosen by carrier and init extra, how
 * theme apps are found and shown, KisekaeTheme's null and false results, and the site and market
 * links. The helpers setSimOperator and loadedUrl are also used by other test classes.
 */
package tv.calriza.launcher.kirahime.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectTest {

    static void setSimOperator(String name) {
        Context c = RuntimeEnvironment.getApplication();
        // The shadow's operator name feeds the carrier value and base path in the addresses that
        // are built.
        shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName(name);
    }

    static String loadedUrl(Activity a) {
        // The first child of the content view is cast to WebView, so this throws
        // ClassCastException if the activity set a different view.
        View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf((WebView) content).getLastLoadedUrl();
    }

    private static String portal(String carrier, boolean init) {
        setSimOperator(carrier);
        // Each call builds a new activity so that its intent's carrier and init extra take effect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeSelect.class).putExtra("init", init);
        return loadedUrl(Robolectric.buildActivity(ThemeSelect.class, intent).setup().get());
    }

    @Test
    public void portalAddressFollowsCarrierAndInitExtra() {
        // init true gives a bc value ending in _init plus init=1. The carrier sets the path
        // prefix, and an empty carrier has none.
        assertEquals("http://theme-portal.example/sp/lite/?bc=app91_init&init=1", portal("NTT DoCoMo", true));
        assertEquals("http://theme-portal.example/au/lite/?bc=app91_kisekae", portal("KDDI", false));
        assertEquals("http://theme-portal.example/lite/?bc=app91_kisekae", portal("", false));
    }

    @Test
    public void themeAppsAreFoundAndShownWithTheirIconAndName() throws Exception {
        setSimOperator("");
        ThemeSelect a = Robolectric.buildActivity(ThemeSelect.class).setup().get();
        Intent themes = new Intent("tv.calriza.launcher.kirahime.lite.THEMES").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo theme = new ResolveInfo();
        theme.activityInfo = new ActivityInfo();
        theme.activityInfo.packageName = a.getPackageName();
        theme.activityInfo.name = "Theme";
        // The app's own package is registered for the THEMES action with the default category, so
        // its resources can be read as a theme's.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(themes, theme);

        a.getThemeApps();
        // mThemeList is private, so reflection reads what getThemeApps collected.
        Field field = ThemeSelect.class.getDeclaredField("mThemeList");
        field.setAccessible(true);
        List<?> found = (List<?>) field.get(a);
        assertEquals(1, found.size());

        // ThemeListAdapter is an inner class, so it is created with a.new; the cell shows the
        // theme's name string and icon.
        ThemeSelect.ThemeListAdapter adapter = a.new ThemeListAdapter(a, Collections.singletonList(theme));
        View cell = adapter.getView(0, null, new FrameLayout(a));
        assertEquals("標準テーマ", ((TextView) cell.findViewById(R.id.theme_name)).getText().toString());
        assertNotNull(((ImageView) cell.findViewById(R.id.theme_icon)).getDrawable());
    }

    @Test
    public void kisekaeThemeGivesNothingForMissingPackagesAndNames() {
        Context c = RuntimeEnvironment.getApplication();
        // A package that isn't installed gives null or false, and the lookups in the app's own
        // package give the same.
        assertNull(KisekaeTheme.getBitmapDrawable(c, "no.such.theme", "icon", 0));
        assertNull(KisekaeTheme.getString(c, "no.such.theme", "theme_name"));
        assertFalse(KisekaeTheme.getBool(c, "no.such.theme", "live_wall_paper"));
        assertNull(KisekaeTheme.getBitmapDrawable(c, c.getPackageName(), "ss1", 0));
        assertNull(KisekaeTheme.getString(c, c.getPackageName(), "no_such_string"));
        assertFalse(KisekaeTheme.getBool(c, c.getPackageName(), "live_wall_paper"));
    }

    @Test
    public void onClickLinksOpenSiteAndMarket() {
        setSimOperator("");
        ThemeSelect a = Robolectric.buildActivity(ThemeSelect.class).setup().get();
        // Passing null works because the handlers don't touch the View; each starts an activity
        // with the site or market URI.
        a.goKirahimeSite(null);
        assertEquals("http://theme-portal.example/?theme=1", shadowOf(a).getNextStartedActivity().getDataString());
        a.showMarketForThemeDL(null);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=着せ替えテーマ", market.getData().toString());
    }
}
