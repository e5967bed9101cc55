/*
 * Theme picker screen. onCreate builds a portal URL from the production flag, the uppercased
 * carrier name and the intent's init extra, then shows it in a JavaScript-enabled WebView as the
 * whole content. The class also holds a grid-based picker: getThemeApps queries packages answering
 * the theme action, loadThemeAppList puts this app's own entry first, and ThemeListAdapter draws
 * each package's icon and name through KisekaeTheme. A grid tap stores mPos and opens a dialog
 * whose buttons apply or uninstall that theme, so mThemeList and mPos are the state these steps
 * share.
 */
package tv.calriza.launcher.kirahime.lite;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeSelect extends Activity {

	/**
	 * Request code sent with the live wallpaper chooser intent in changeTheme.
	 */
	private static final int REQUEST_LIVE_WALLPAPER_CHOOSE = 1;
	/**
	 * Action that a theme package's activity must filter for, together with the default category,
	 * to be listed by getThemeApps.
	 */
	private static final String THEME_LOAD_ACTION = "tv.calriza.launcher.kirahime.lite.THEMES";
	/**
	 * Store search prefix; showMarketForThemeDL appends the theme_search_word string as the query.
	 */
	private static final String MARKET_SEARCH_URL = "market://search?q=";

	private GridView mGridView;
	private TextView mCarrierLink;

	private List<ResolveInfo> mThemeList;
    /**
     * Icon cache keyed by package name, so rebinding a grid cell skips reloading the drawable from
     * the theme package.
     */
    private HashMap<String, BitmapDrawable> mIconMaps = new HashMap<String, BitmapDrawable>();


	/**
	 * Index into mThemeList of the tapped theme; the dialog and its apply and uninstall actions
	 * read it, and treat -1 as no selection.
	 */
	private int mPos;

	/**
	 * Grid adapter over the ResolveInfo list; item ids are simply positions.
	 */
	public class ThemeListAdapter extends BaseAdapter {
        private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;

        private Context mContext;
        private List<ResolveInfo> mItems;
        private LayoutInflater mInflater;

        public ThemeListAdapter(Context context, List<ResolveInfo> items) {
            mContext = context;
            mItems = items;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mItems.size();
        }

        public Object getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	ResolveInfo appInfo = mItems.get(position);

    		// Inflates only when no recycled view is passed in; either way every field is refilled
    		// below.
    		if (convertView == null) {
                convertView = mInflater.inflate(R.layout.theme_gridview_item, null);
            }

    		ImageView icon = convertView.findViewById(R.id.theme_icon);
    		TextView name = convertView.findViewById(R.id.theme_name);
    		String packageName = appInfo.activityInfo.packageName;

    		// Icons go through mIconMaps first, and only a miss reads from the theme package.
    		BitmapDrawable bmp = mIconMaps.get(packageName);
    		if(bmp == null) {
    			bmp = KisekaeTheme.getBitmapDrawable(ThemeSelect.this, packageName, "icon", 0);
    			mIconMaps.put(packageName, bmp);
    		}
    		icon.setImageDrawable(bmp);
    		// The name is not cached and is read again on each bind.
    		name.setText(KisekaeTheme.getString(ThemeSelect.this, packageName, "theme_name"));

    		return convertView;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The extra defaults to false when absent and only chooses the query string appended at
		// the end.
		boolean isInit = getIntent().getBooleanExtra("init", false);

		// Uppercased so the carrier comparisons below match whatever case the name is reported in.
		String carrier = Kisekae.getCarrier(this).toUpperCase();
		String req;
		if(isInit) {
			req = "?bc=app91_init&init=1";
		} else {
			req = "?bc=app91_kisekae";
		}

		String webUrl;
		if(Kisekae.isProduction()) {
			webUrl = "http://theme-portal.example/";
		} else {
			webUrl = "http://sp.theme-portal.example/";
		}

		// Example: production, first carrier name, no init extra gives the production root +
		// "sp/lite/" + "?bc=app91_kisekae"; an unmatched carrier uses the "lite/" segment instead.
		if(carrier.equals("NTT DOCOMO")) {
			webUrl += "sp/lite/";
		} else if (carrier.equals("KDDI")) {
			webUrl += "au/lite/";
		} else {
			webUrl += "lite/";
		}

		webUrl += req;

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Overview mode zooms the page out to fit its width on first load.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollbarOverlay(true);
		webView.loadUrl(webUrl);
		// The WebView is the entire content view; no layout resource is set on this path.
		setContentView(webView);
	}

	/**
	 * Looks up gridview and carrier_link in the current content, so a layout containing both must
	 * already be set before this runs.
	 */
	private void setupViews() {
		mGridView = findViewById(R.id.gridview);
		// Fixed at three columns regardless of screen width.
		mGridView.setNumColumns(3);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            mPos = position;
	            showCustomDialog();
	        }
		});

		mCarrierLink = findViewById(R.id.carrier_link);

		// Same uppercasing and carrier split as in onCreate.
		String carrier = Kisekae.getCarrier(this).toUpperCase();

		String rootUrl;
		if(Kisekae.isProduction()) {
			rootUrl = "http://theme-portal.example/";
		} else {
			rootUrl = "http://sp.theme-portal.example/";
		}

		if(carrier.equals("NTT DOCOMO")) {

			// An underline span over the whole title makes the text look like a link; the second
			// setText replaces the plain string with the spanned one.
			SpannableString spannableString = new SpannableString(getResources().getString(R.string.carrier_link_title_sp));
			spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
			mCarrierLink.setText(getResources().getString(R.string.carrier_link_title_sp));
			mCarrierLink.setText(spannableString);

	        mCarrierLink.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	// rootUrl can be read inside this listener because the if/else assigns it
	            	// exactly once, making it effectively final.
	            	String url = rootUrl + "sp/?bc=am_apptheme";
	                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                startActivity(i);
	            }
	        });
		} else if (carrier.equals("KDDI")) {

			SpannableString spannableString = new SpannableString(getResources().getString(R.string.carrier_link_title_au));
			spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
			mCarrierLink.setText(getResources().getString(R.string.carrier_link_title_au));
			mCarrierLink.setText(spannableString);

	        mCarrierLink.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	String url = rootUrl + "au/?bc=am_apptheme";
	                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                startActivity(i);
	            }
	        });
		} else {
			// Any other carrier gets no link at all.
			mCarrierLink.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Queries the installed theme packages, then adds an entry for this app itself at position 0,
	 * so its built-in theme always comes first.
	 */
	private void loadThemeAppList() {
		getThemeApps();

		// Only activityInfo.packageName is filled in; the adapter and dialog read nothing else
		// from the entries.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = getPackageName();

		if(mThemeList != null) {
			// Inserting at index 0 shifts every queried theme down by one position.
			mThemeList.add(0, info);
		} else {
			mThemeList = new ArrayList<ResolveInfo>();
			mThemeList.add(info);
		}
	}

	/**
     * Get the theme apps
     */
    public void getThemeApps() {
    	Intent intent = new Intent(THEME_LOAD_ACTION);
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	PackageManager pm = getPackageManager();
    	// Replaces mThemeList outright, so the self entry added by loadThemeAppList is gone until
    	// that method runs again.
    	mThemeList = pm.queryIntentActivities(intent, 0);
    }

    private void changeTheme() {

    	// Reads the entry from the last grid tap; mPos must be a valid index into the current
    	// list.
    	String packageName = mThemeList.get(mPos).activityInfo.packageName;

        KisekaeTheme.setCurrentTheme(this, packageName);

        // For themes flagged live_wall_paper, opens the system live wallpaper chooser and shows a
        // toast with the theme name asking the user to choose it there.
        if(KisekaeTheme.getBool(this, packageName, "live_wall_paper")) {
    		Intent intent = new Intent();
    	    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
    	    startActivityForResult(intent, REQUEST_LIVE_WALLPAPER_CHOOSE);

    	    String themeName = KisekaeTheme.getString(this, packageName, "theme_name");
    	    Toast.makeText(this, themeName + "を選んでください" , Toast.LENGTH_SHORT).show();
    	}

    	// Runs whether or not the chooser was started, closing this screen once the theme is set.
    	finish();
    }

    private void uninstallTheme() {
    	// Starts the system uninstall flow for the selected theme's package.
    	Uri packageUri = Uri.fromParts("package", mThemeList.get(mPos).activityInfo.packageName, null);
    	if(packageUri != null) {
    		Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
    		startActivity(intent);
    	}
    }

    private void showCustomDialog() {

    	final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
    	dialog.setContentView(R.layout.custom_theme_select_dialog);

        ResolveInfo appInfo = mThemeList.get(mPos);
        String packageName = appInfo.activityInfo.packageName;

        ImageView iconImageView = dialog.findViewById(R.id.theme_icon);
        // The dialog icon is loaded from the package directly rather than through mIconMaps.
        BitmapDrawable iconDrawable = KisekaeTheme.getBitmapDrawable(ThemeSelect.this, packageName, "icon", 0);
        iconImageView.setImageDrawable(iconDrawable);

        TextView themeNameView = dialog.findViewById(R.id.theme_name);
        themeNameView.setText(KisekaeTheme.getString(ThemeSelect.this, packageName, "theme_name"));

        ImageView ss1 = dialog.findViewById(R.id.ss1);
        BitmapDrawable ss1Drawable = KisekaeTheme.getBitmapDrawable(ThemeSelect.this, packageName, "ss1", 0);

        // Each screenshot view is hidden when the package returns no such image, so the dialog
        // shows only the images that exist.
        if(ss1Drawable != null) {
        	ss1.setImageDrawable(ss1Drawable);
        } else {
        	ss1.setVisibility(View.GONE);
        }

        ImageView ss2 = dialog.findViewById(R.id.ss2);
        BitmapDrawable ss2Drawable = KisekaeTheme.getBitmapDrawable(ThemeSelect.this, packageName, "ss2", 0);
        if(ss2Drawable != null) {
        	ss2.setImageDrawable(ss2Drawable);
        } else {
        	ss2.setVisibility(View.GONE);
        }

        Button applyBtn = dialog.findViewById(R.id.apply_btn);
        applyBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// Apply acts only on a real selection, but the dialog closes either way.
            	if(mPos != -1) {
            		changeTheme();
            	}
            	dialog.dismiss();
            }
        });

        Button uninstallBtn = dialog.findViewById(R.id.uninstall_btn);
        // Hidden with no selection and for this app's own entry, so the launcher never offers to
        // uninstall itself.
        if(mPos == -1 || mThemeList.get(mPos).activityInfo.packageName.equals(getApplicationContext().getPackageName())) {
        	uninstallBtn.setVisibility(View.GONE);
        } else {
        	uninstallBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                	uninstallTheme();
                	dialog.dismiss();
                }
            });
        }

        Button closeBtn = dialog.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    	dialog.show();
    }

    /**
     * Takes a View so it can serve as a click handler; opens the portal root with the theme
     * parameter in a browser, using the same production switch as above.
     */
    public void goKirahimeSite(View v) {

    	String rootUrl;
		if(Kisekae.isProduction()) {
			rootUrl = "http://theme-portal.example/";
		} else {
			rootUrl = "http://sp.theme-portal.example/";
		}

		Uri uri = Uri.parse(rootUrl + "?theme=1");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    public void showMarketForThemeDL(View v) {
    	// Builds a store search for the theme_search_word string and opens it with ACTION_VIEW.
    	Uri uri = Uri.parse(MARKET_SEARCH_URL + getResources().getString(R.string.theme_search_word));
    	Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }
}
