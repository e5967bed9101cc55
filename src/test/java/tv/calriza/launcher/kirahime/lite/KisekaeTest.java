/*
 * Checks the Kisekae utilities under Robolectric. It covers filling the request URL from carrier,
 * version and Android ID, the input validators, the date strings, the stored notice message id,
 * the daily and hourly flags, the range-checked ad settings and device state. Robolectric gives
 * each test a fresh application, so stored preferences start empty.
 */
package tv.calriza.launcher.kirahime.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KisekaeTest {

    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void requestUrlFillsEveryToken() {
        ThemeSelectTest.setSimOperator("NTT DOCOMO");
        String url = Kisekae.replaceRequestUrl(c, "#BASE_URL#ec/top/?#CARR#&#VER#&#SER#");
        // #CARR# is URL-encoded, so the space in the carrier name becomes '+', and this carrier
        // name selects the /sp/ base path.
        assertEquals("http://app.example/sp/ec/top/?carr=NTT+DOCOMO&ver=1.0.0&ser=" + Kisekae.getAndroidID(c), url);
        assertNotNull(Kisekae.getModel());
        // urlEncode uses form encoding: a space becomes '+', the one non-ASCII character becomes
        // three percent-escaped bytes, and null gives "none".
        assertEquals("a+b%E3%81%82", Kisekae.urlEncode("a b\u3042"));
        assertEquals("none", Kisekae.urlEncode(null));
    }

    @Test
    public void requestUrlWithoutSimOrTokens() {
        shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Without a SIM the carrier is empty, so #CARR# yields a bare "carr=", and a URL with no
        // tokens comes back unchanged.
        assertEquals("", Kisekae.getCarrier(c));
        assertEquals("http://app.example/x?carr=&ver=1.0.0", Kisekae.replaceRequestUrl(c, "#BASE_URL#x?#CARR#&#VER#"));
        assertEquals("http://other.example/?a=1", Kisekae.replaceRequestUrl(c, "http://other.example/?a=1"));
    }

    @Test
    public void inputChecks() {
        // Letters and digits pass, while a hyphen or an empty string fails.
        assertTrue(Kisekae.checkHankakuEisu("aZ09"));
        assertFalse(Kisekae.checkHankakuEisu("ab-1"));
        assertFalse(Kisekae.checkHankakuEisu(""));
        assertTrue(Kisekae.isEmpty(null) && Kisekae.isEmpty(""));
        assertFalse(Kisekae.isEmpty(" "));
        // The bounds are inclusive, since "abc" passes 3..3; an empty or null string fails even
        // with a minimum of 0.
        assertTrue(Kisekae.checkStrLength("abc", 3, 3));
        assertFalse(Kisekae.checkStrLength("abcd", 1, 3));
        assertFalse(Kisekae.checkStrLength("", 0, 3));
        assertFalse(Kisekae.checkStrLength(null, 0, 3));
        // Something wider than characters is counted: two kana pass a limit of 6 while three fail,
        // and null fails.
        assertTrue(Kisekae.checkStrMaxLength("あい", 6));
        assertFalse(Kisekae.checkStrMaxLength("あいう", 6));
        assertFalse(Kisekae.checkStrMaxLength(null, 6));
    }

    @Test
    public void dates() {
        String today = Kisekae.getTodayStr();
        String yesterday = Kisekae.getYesterdayStr();
        assertTrue(today.matches("\\d{8}"));
        // The two dates differ by a day in milliseconds, with an hour of tolerance.
        assertEquals(24L * 3600 * 1000, Kisekae.convertLong(today) - Kisekae.convertLong(yesterday), 3600 * 1000);
        // It is true only when the first date is strictly earlier; an unparsable string converts
        // to 0, so it counts as earlier than any real date.
        assertTrue(Kisekae.comparisonDateStr(yesterday, today));
        assertFalse(Kisekae.comparisonDateStr(today, today));
        assertFalse(Kisekae.comparisonDateStr(today, yesterday));
        assertEquals(0, Kisekae.convertLong("not a date"));
        assertTrue(Kisekae.comparisonDateStr("not a date", today));
    }

    @Test
    public void infoMsgIdKeepsIntegersAndTakesOverInfotest() {
        // With nothing stored the id reads "0"; the first stored read copies msgId from the
        // infotest preferences once, so a later change there is ignored.
        assertEquals("0", Kisekae.getInfoMsgId(c));
        c.getSharedPreferences("infotest", Context.MODE_PRIVATE).edit().putString("msgId", "7").commit();
        assertEquals("7", Kisekae.getInfoMsgId(c));
        c.getSharedPreferences("infotest", Context.MODE_PRIVATE).edit().putString("msgId", "8").commit();
        assertEquals("taken over once", "7", Kisekae.getInfoMsgId(c));
        Kisekae.saveInfoMsgId(c, "12");
        // Non-numeric and null ids are not saved, so "12" remains.
        Kisekae.saveInfoMsgId(c, "abc");
        Kisekae.saveInfoMsgId(c, null);
        assertEquals("12", Kisekae.getInfoMsgId(c));
    }

    @Test
    public void lastDatesStartYesterdayAndUpdateToToday() {
        String yesterday = Kisekae.getYesterdayStr();
        // Before any update all four getters report yesterday, and each update stores today's
        // string.
        assertEquals(yesterday, Kisekae.getLastInfoGetDate(c));
        assertEquals(yesterday, Kisekae.getLastInfoShowDate(c));
        assertEquals(yesterday, Kisekae.getLastAdSettingDate(c));
        assertEquals(yesterday, Kisekae.getLastAppVersionCheckDate(c));
        Kisekae.updateLastInfoGetDate(c);
        Kisekae.updateLastInfoShowDate(c);
        Kisekae.updateLastAdSettingDate(c);
        Kisekae.updateLastAppVersionCheckDate(c);
        String today = Kisekae.getTodayStr();
        assertEquals(today, Kisekae.getLastInfoGetDate(c));
        assertEquals(today, Kisekae.getLastInfoShowDate(c));
        assertEquals(today, Kisekae.getLastAdSettingDate(c));
        assertEquals(today, Kisekae.getLastAppVersionCheckDate(c));
    }

    @Test
    public void accessAndShowFlagsFollowTheHour() {
        // The bounds are static mutable fields shared with the main code, so they are saved here
        // and restored in finally.
        int[] saved = {Kisekae.INFO_ACCESS_TIME_1, Kisekae.INFO_ACCESS_TIME_2, Kisekae.INFO_SHOW_TIME_1, Kisekae.INFO_SHOW_TIME_2};
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        try {
            // Before the first bound: no flag.
            Kisekae.INFO_ACCESS_TIME_1 = Kisekae.INFO_SHOW_TIME_1 = hour + 1;
            Kisekae.INFO_ACCESS_TIME_2 = Kisekae.INFO_SHOW_TIME_2 = hour + 2;
            Kisekae.updateInfoGetAccess(c);
            Kisekae.updateInfoShowTime(c);
            assertFalse(Kisekae.isInfoGetAccess1(c) || Kisekae.isInfoGetAccess2(c));
            assertFalse(Kisekae.isInfoShowTime1(c) || Kisekae.isInfoShowTime2(c));
            // From the first bound up to the second: flag 1.
            Kisekae.INFO_ACCESS_TIME_1 = Kisekae.INFO_SHOW_TIME_1 = hour;
            Kisekae.updateInfoGetAccess(c);
            Kisekae.updateInfoShowTime(c);
            assertTrue(Kisekae.isInfoGetAccess1(c) && !Kisekae.isInfoGetAccess2(c));
            assertTrue(Kisekae.isInfoShowTime1(c) && !Kisekae.isInfoShowTime2(c));
            // From the second bound: flag 2, and flag 1 stays until reset.
            Kisekae.INFO_ACCESS_TIME_2 = Kisekae.INFO_SHOW_TIME_2 = hour;
            Kisekae.updateInfoGetAccess(c);
            Kisekae.updateInfoShowTime(c);
            assertTrue(Kisekae.isInfoGetAccess1(c) && Kisekae.isInfoGetAccess2(c));
            assertTrue(Kisekae.isInfoShowTime1(c) && Kisekae.isInfoShowTime2(c));
            // A reset clears both flags of its kind at once.
            Kisekae.resetInfoGetAccess(c);
            Kisekae.resetInfoShowTime(c);
            assertFalse(Kisekae.isInfoGetAccess1(c) || Kisekae.isInfoGetAccess2(c));
            assertFalse(Kisekae.isInfoShowTime1(c) || Kisekae.isInfoShowTime2(c));
        } finally {
            Kisekae.INFO_ACCESS_TIME_1 = saved[0];
            Kisekae.INFO_ACCESS_TIME_2 = saved[1];
            Kisekae.INFO_SHOW_TIME_1 = saved[2];
            Kisekae.INFO_SHOW_TIME_2 = saved[3];
        }
    }

    @Test
    public void adSettingsKeepValuesInRange() {
        // The defaults are type 4 and rate 0.1. setAdType keeps 6 and ignores 0 and 7, and
        // setAdRate keeps 1 and ignores 1.01 and -0.1, so a write out of range leaves the last
        // accepted value.
        assertEquals(4, Kisekae.getAdType(c));
        assertEquals(0.1f, Kisekae.getAdRate(c), 0f);
        Kisekae.setAdType(c, 6);
        Kisekae.setAdType(c, 0);
        Kisekae.setAdType(c, 7);
        assertEquals(6, Kisekae.getAdType(c));
        Kisekae.setAdRate(c, 1f);
        Kisekae.setAdRate(c, 1.01f);
        Kisekae.setAdRate(c, -0.1f);
        assertEquals(1f, Kisekae.getAdRate(c), 0f);
    }

    @Test
    public void deviceState() {
        // Robolectric starts with an active network; clearing the active network info makes
        // isNetworkConnected false.
        assertTrue(Kisekae.isNetworkConnected(c));
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Kisekae.isNetworkConnected(c));
        Locale old = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            // Locale.JAPAN passes, but the language-only Locale.JAPANESE fails, so the country
            // must be JP as well.
            assertTrue(Kisekae.isLocalJa());
            Locale.setDefault(Locale.JAPANESE);
            assertFalse(Kisekae.isLocalJa());
        } finally {
            Locale.setDefault(old);
        }
    }
}
