/*
 * Shows a WebView with JavaScript on and loads the notices page, whose address
 * Kisekae.replaceRequestUrl builds from the template's tokens.
 */
package tv.calriza.launcher.kirahime.lite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of old notices in a WebView.
 */
public class OldInfoList extends Activity {

	/**
	 * The tests show the tokens becoming the carrier's base address and the carr=, ver= and ser=
	 * parameters.
	 */
	private static final String OLD_INFO_URL = "#BASE_URL#info/?#CARR#&#VER#&#SER#";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(Kisekae.replaceRequestUrl(this, OLD_INFO_URL));
		setContentView(webView);
	}
}
