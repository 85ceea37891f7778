/*
 * Drives MainActivity under Robolectric through the first-start tutorial, the sliding menu, and
 * picking a spot through FindAddressActivity, checking the map camera and the address bar. Started
 * intents are taken off the activity shadow one at a time. Host.waitUntil turns the main looper
 * until background look-ups fill the address bar. The tutorial check relies on the first
 * MainActivity in a test starting HelpActivity and a second one in the same test starting nothing.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.RecentAddress;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Host;

/** The main screen with its map, menu and first-start tutorial, and picking a spot. */
public class MainScreenJobTest extends AppTestBase {

	/**
	 * Looks the map up through the SupportMapFragment in R.id.map_frame on each call, so it reads
	 * the camera as it is at that moment.
	 */
	private static GoogleMap map(MainActivity main) {
		return ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map_frame)).getMap();
	}

	private static String addressBar(MainActivity main) {
		return ((TextView) main.findViewById(R.id.addressBar)).getText().toString();
	}

	@Test
	public void mainScreenShowsMapPinMenuAndTutorialOnce() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// getNextStartedActivity removes the intent it returns from the queue, so each later call,
		// including those in the menu loop, reads only the next start.
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, main.findViewById(R.id.pinPointer).getVisibility());
		assertEquals(52.0907, map(main).getCameraPosition().target.latitude, 1e-9);
		// The address is looked up in the background, so the looper is turned until the bar holds
		// text before that text is compared.
		Host.waitUntil(() -> addressBar(main).length() > 0);
		assertEquals("Oudegracht 158, 3511 AZ Utrecht, Netherlands", addressBar(main));

		shadowOf(main).clickMenuItem(android.R.id.home);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		ListView menu = (ListView) main.getSlidingMenu().getMenu();
		// Extras that the first three rows put under fragment_additional_info, by position: Prices
		// gives 11, FAQ gives 12 and About gives 10.
		int[] expected = {11, 12, 10};
		// Rows are built straight from the adapter and clicked one by one. Row 3, Tutorial, opens
		// HelpActivity instead of AdditionalInfoActivity.
		for (int i = 0; i < 4; i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			assertEquals(Arrays.asList("Prices", "FAQ", "About", "Tutorial").get(i), Host.visibleTexts(row).get(0));
			menu.performItemClick(row, i, i);
			Intent next = shadowOf(main).getNextStartedActivity();
			if (i < 3) {
				assertEquals(AdditionalInfoActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(expected[i], next.getIntExtra("fragment_additional_info", -1));
			} else {
				assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
			}
		}
		// After the item clicks the sliding menu is no longer showing.
		assertFalse(main.getSlidingMenu().isMenuShowing());

		// A second MainActivity in the same test starts no activity, so the tutorial opens only on
		// the first launch.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/**
	 * Builds a recent address whose first address line and thoroughfare are both the given text,
	 * stamped with the given time.
	 */
	private static RecentAddress recent(String line, long time) {
		Address a = new Address(Locale.US);
		a.setAddressLine(0, line);
		a.setThoroughfare(line);
		return new RecentAddress(a, time);
	}

	@Test
	public void pickSpotFromSuggestionsCentresMapAndShowsAddress() {
		DataCache cache = DataCache.getInstance(app);
		List<String> lines = Arrays.asList("Older street 1", "Oldest street 2", "Newest street 3", "Middle street 4");
		// Times pair with lines by index. The search screen must list them newest first: 4000,
		// 3000, 2000, 1000.
		long[] times = {2000, 1000, 4000, 3000};
		for (int i = 0; i < lines.size(); i++) {
			cache.addAddress(recent(lines.get(i), times[i]));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops the tutorial intent from this first launch, so the next intent read is the address
		// search.
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.addressBar).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		// The search screen is built from the very intent MainActivity started, so it gets that
		// intent's extras.
		FindAddressActivity find = Robolectric.buildActivity(FindAddressActivity.class, request).setup().get();
		ListView list = (ListView) find.findViewById(R.id.list);
		// With no query typed, titleInfo is visible above the recent addresses.
		assertEquals(View.VISIBLE, find.findViewById(R.id.titleInfo).getVisibility());
		for (int i = 0; i < 4; i++) {
			assertEquals(Arrays.asList("Newest street 3", "Middle street 4", "Older street 1", "Oldest street 2").get(i),
					Host.visibleTexts(list.getAdapter().getView(i, null, list)).get(0));
		}

		// The search field is the first child of the action bar's custom view.
		EditText search = (EditText) ((ViewGroup) find.getActionBar().getCustomView()).getChildAt(0);
		search.setText("neude");
		// The query is answered in the background, and titleInfo hides once results replace the
		// recent list.
		Host.waitUntil(() -> find.findViewById(R.id.titleInfo).getVisibility() == View.GONE);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(Arrays.asList("Neude 11", "3512 AE Utrecht"), Host.visibleTexts(row));
		// Tapping the single result finishes the search screen with RESULT_OK and the full address
		// under search_result.
		list.performItemClick(row, 0, 0);
		assertTrue(find.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
		Intent result = shadowOf(find).getResultIntent();
		assertEquals("Neude 11, 3512 AE Utrecht, Netherlands", result.getStringExtra("search_result"));

		// Passing the same request intent lets Robolectric find the request code that MainActivity
		// started the search with.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals(52.0932, map(main).getCameraPosition().target.latitude, 1e-9);
		assertEquals(5.1183, map(main).getCameraPosition().target.longitude, 1e-9);
		// The camera moves at once, but the address for the bar arrives later, so the test waits
		// for it to begin with Neude.
		Host.waitUntil(() -> addressBar(main).startsWith("Neude"));
		assertEquals("Neude 11, 3512 AE Utrecht, Netherlands", addressBar(main));
	}
}
