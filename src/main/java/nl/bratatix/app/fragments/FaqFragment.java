/*
 * Shows the FAQ text from ServiceData in a WebView, using the same HTML wrapper, font and link
 * handling as the about screen. It adds a button that starts an email to the contact address from
 * ServiceData. Web links open outside the app, and links with other schemes are left to the
 * WebView.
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
import android.widget.TextView;

import nl.bratatix.app.R;
import nl.bratatix.app.model.ServiceData;
import nl.bratatix.app.utils.Email;

public class FaqFragment extends Fragment {
	
	private WebView webView;
	private TextView emailButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_faq, container, false);
		initialize(v);
		return v;
	}
	
	private void initialize(View v){
		webView = (WebView)v.findViewById(R.id.webView);
		webView.setWebViewClient(new CustomWebViewClient());
		
		// This is the resource dimension in pixels, truncated to an int, because COMPLEX_UNIT_PX
		// leaves the value unchanged.
		int textHeightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.webview_text_size), getResources().getDisplayMetrics());
		webView.getSettings().setDefaultFontSize(textHeightInPixels);
		
		String str =
	 			"<head><style>@font-face {font-family: 'feast';src: url('file:///android_asset/fonts/RobotoCondensed-Regular.ttf');}body {font-family: 'feast';}</style></head>" +
	 			"<body style='margin:0;padding:0;'>" +
	 			ServiceData.getInstance().getFAQ(getActivity())+
	 			"</body>";
		webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
		
		emailButton = (TextView)v.findViewById(R.id.emailButton);
		emailButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read on each click rather than at setup, so an address stored later is still
				// used; a null address is passed on as an empty string.
				String email = ServiceData.getInstance().getContact_email(getActivity());
				Email.send(getActivity(), (email==null ? "" : email));
			}
		});
	}
	
	private class CustomWebViewClient extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// Only http and https URLs go to an ACTION_VIEW intent, and returning true keeps them
	    	// out of the WebView.
	    	if (url.startsWith("http:") || url.startsWith("https:")) {
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(intent);
	            return true;
	        }
	        return super.shouldOverrideUrlLoading(view, url);
	    }
	}
}
