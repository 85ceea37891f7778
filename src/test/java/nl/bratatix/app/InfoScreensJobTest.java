/*
 * Opens AdditionalInfoActivity with an integer type extra (10 for about, 11 for prices, 12 for
 * FAQ) and checks what each screen shows. The about and FAQ tests first run cacheServiceViaSplash,
 * which stores the service details and clears the parsed copy, so the HTML must come from the
 * cache. The prices test reads from the replacement server and fills a list of section headers and
 * priced items. The WebView's client is called directly to see which links are sent out of the
 * app.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** About, prices and FAQ in AdditionalInfoActivity. */
public class InfoScreensJobTest extends AppTestBase {

	private static AdditionalInfoActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdditionalInfoActivity.class);
		// The type extra picks which screen the activity shows.
		return Robolectric.buildActivity(AdditionalInfoActivity.class, intent.putExtra("fragment_additional_info", type)).setup().get();
	}

	private static String html(AdditionalInfoActivity screen) {
		// Reads the HTML last passed to loadDataWithBaseURL, since the content is loaded as data
		// and not from a URL.
		return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aboutShowsCachedHtmlAndSendsWebLinksOut() {
		cacheServiceViaSplash();
		AdditionalInfoActivity about = open(10);
		assertTrue(html(about).contains("<h2>About BrataTix</h2><p>We repair your bike"));
		WebView web = (WebView) about.findViewById(R.id.webView);
		// true means the client handled the web link itself by starting an ACTION_VIEW intent.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.bratatix.example/about"));
		Intent out = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://www.bratatix.example/about", out.getDataString());
		// A local file URL returns false, so the WebView loads it and no activity is started.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/x.html"));
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void pricesListSortedSectionsWithHeadersAndAmounts() {
		AdditionalInfoActivity prices = open(11);
		ListView list = (ListView) prices.findViewById(android.R.id.list);
		// Prices arrive asynchronously, so this waits until rows exist.
		Host.waitUntil(() -> list.getAdapter().getCount() > 0);
		ListAdapter adapter = list.getAdapter();
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(Host.visibleTexts(adapter.getView(i, null, list)));
		}
		// Each section has a header row with title and description, followed by its items with an
		// amount that is a single price or a range. Other, a booking category, has no section
		// here.
		assertEquals(Arrays.asList(
				Arrays.asList("Flat tyre", "Tyre or inner tube repaired on the spot."),
				Arrays.asList("Puncture repair", "\u20ac12"),
				Arrays.asList("Inner tube replaced", "\u20ac15-25"),
				Arrays.asList("Brakes", "Rim, drum and hydraulic brakes."),
				Arrays.asList("Brake pads replaced", "\u20ac24"),
				Arrays.asList("Hydraulic brakes bled", "\u20ac49"),
				Arrays.asList("Gears", "Adjusting or replacing gear parts."),
				Arrays.asList("Gears adjusted", "\u20ac20-40"),
				Arrays.asList("Gear cable replaced", "\u20ac19")), rows);
		// The progress bar is hidden once loading is done.
		assertEquals(View.GONE, prices.findViewById(R.id.progressBar).getVisibility());
		assertTrue(Host.visibleTexts(prices).contains("Prices"));
	}

	@Test
	public void pricesErrorDialogDismissClosesWhenNothingLoaded() {
		// Going offline before opening makes the load fail.
		setOnline(false);
		AdditionalInfoActivity prices = open(11);
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		List<String> shown = Host.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(Arrays.asList("Error", app.getString(R.string.general_error_no_internet_connection), "OK"), shown);
		// Showing the error dialog does not by itself close the screen.
		assertFalse(prices.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		// Dismissing it closes the screen, since nothing was loaded to show.
		assertTrue(prices.isFinishing());
	}

	@Test
	public void faqShowsHtmlAndEmailButtonWritesToContact() {
		cacheServiceViaSplash();
		AdditionalInfoActivity faq = open(12);
		assertTrue(html(faq).contains("<h2>FAQ</h2><p><b>How fast do you come?</b>"));
		faq.findViewById(R.id.emailButton).performClick();
		Intent mail = shadowOf(faq).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The email button opens a mailto message addressed to the FAQ contact.
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("info@bratatix.example", mail.getData().getSchemeSpecificPart());
	}
}
