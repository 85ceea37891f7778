/*
 * Shows the about text from ServiceData in a WebView, wrapped in a minimal HTML page that applies
 * the Roboto Condensed asset font and zero body margins. Creating the fragment also records an
 * "About" screen view. Links with an http or https scheme leave the WebView and open through an
 * ACTION_VIEW intent, while other links follow the WebView's default handling.
 */
package nl.bratatix.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.bratatix.app.R;
import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.model.ServiceData;

public class AboutFragment extends Fragment {
	
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsManager.trackString("About", getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_about, container, false);
		initialize(v);
		return v;
	}
	
	private void initialize(View v){
		webView = (WebView)v.findViewById(R.id.webView);
		webView.setWebViewClient(new CustomWebViewClient());
		
		// getDimension already returns pixels, and COMPLEX_UNIT_PX passes the value through
		// unchanged, so this is the resource size truncated to an int; for example, 15.75 becomes
		// 15.
		int textHeightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.webview_text_size), getResources().getDisplayMetrics());
		webView.getSettings().setDefaultFontSize(textHeightInPixels); 
		
		String str =
 			"<head><style>@font-face {font-family: 'feast';src: url('file:///android_asset/fonts/RobotoCondensed-Regular.ttf');}body {font-family: 'feast';}</style></head>" +
 			"<body style='margin:0;padding:0;'>" +
 			ServiceData.getInstance().getAbout(getActivity()) + 
 			"</body>";
		webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
	}
	
	private class CustomWebViewClient extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	if (url.startsWith("http:") || url.startsWith("https:")) {
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(intent);
	            // Returning true stops the WebView from loading the link itself.
	            return true;
	        }
	        return super.shouldOverrideUrlLoading(view, url);
	    }
	}
}
