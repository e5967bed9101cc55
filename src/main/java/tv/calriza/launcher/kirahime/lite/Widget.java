/*
 * Widget item whose factory builds a 4-by-1 search widget with a fixed type and layout.
 */
package tv.calriza.launcher.kirahime.lite;

class Widget extends ItemInfo {
	int layoutResource;

	static Widget makeSearch() {
		Widget w = new Widget();
		w.itemType = 1001;
		w.spanX = 4;
		w.spanY = 1;
		w.layoutResource = R.layout.widget_search;
		return w;
	}
}
