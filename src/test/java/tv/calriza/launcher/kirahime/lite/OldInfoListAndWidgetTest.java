/*
 * Checks that OldInfoList loads the notices address built from the carrier, and that the search
 * widget spans four by one cells and inflates a bar whose first child is the text field.
 */
package tv.calriza.launcher.kirahime.lite;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldInfoListAndWidgetTest {

    @Test
    public void oldInfoListLoadsTheNoticesAddress() {
        ThemeSelectTest.setSimOperator("KDDI");
        OldInfoList a = Robolectric.buildActivity(OldInfoList.class).setup().get();
        String url = ThemeSelectTest.loadedUrl(a);
        // Only the prefix is compared because ser= ends with the device's Android ID; this carrier
        // name selects the /au/ path.
        assertTrue(url, url.startsWith("http://app.example/au/info/?carr=KDDI&ver=1.0.0&ser="));
    }

    @Test
    public void searchWidgetIsAFourByOneSearchBar() {
        Widget w = Widget.makeSearch();
        assertEquals(1001, w.itemType);
        assertEquals(4, w.spanX);
        assertEquals(1, w.spanY);
        View bar = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(w.layoutResource, null);
        EditText field = (EditText) ((ViewGroup) bar).getChildAt(0);
        assertEquals("検索", field.getHint().toString());
    }
}
