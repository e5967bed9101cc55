/*
 * Holds an item's type and its span in grid cells.
 */
package tv.calriza.launcher.kirahime.lite;

/**
 * An item on the desktop: its type and how many cells it spans.
 */
class ItemInfo {
	int itemType;
	int spanX;
	int spanY;
}
