/*
 * Address picker whose list shows either the cached recent addresses or live autocomplete results.
 * Text typed in the action bar's edit field arrives in onTextChanged. Non-empty text starts a
 * place-autocomplete task whose results come back in onResults and replace the list. Empty text
 * cancels the task and restores the recent addresses. Tapping a row returns that row's address
 * string and RecentAddress object to the caller as the result intent.
 */
package nl.bratatix.app;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import nl.bratatix.app.adapters.AutoCompleteAdapter;
import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.AutocompleteItem;
import nl.bratatix.app.model.RecentAddress;
import nl.bratatix.app.networking.WebServicePlaceAutocomplete;
import nl.bratatix.app.uihelper.CustomActionBar;
import nl.bratatix.app.utils.Geocoding;

public class FindAddressActivity extends BaseFragmentActivity implements CustomActionBar.ActionBarEditTextListener,
                                                                         AdapterView.OnItemClickListener,
                                                                         Geocoding.OnAutoCompleteListener {
	
	private CustomActionBar cab;
	private TextView titleInfo;
	
	private ListView list;
	private AutoCompleteAdapter adapter;
	
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place, followed by
	 * notifyDataSetChanged, and is never reassigned, so the adapter keeps seeing it.
	 */
	private ArrayList<AutocompleteItem> array;
	/**
	 * Read once from the cache at start-up and not reloaded while the screen is open.
	 */
	private ArrayList<RecentAddress> recentAddresses;
	private AsyncTask<?, ?, ?> processing;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_address);
		GoogleAnalyticsManager.trackString("Address Picker", this);
	    initialize();
	    initActionBar();
	}
	
	 
	 @Override
	    protected void onResume() {
	        super.onResume();

	        // Logs 'install' and 'app activate' App Events.
	        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	    }

	
	@Override
	protected void initialize() {
		titleInfo = (TextView) findViewById(R.id.titleInfo);
		
		recentAddresses = DataCache.getInstance(this).getAddressesArray();
		array = new ArrayList<AutocompleteItem>();
		
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);		
		adapter = new AutoCompleteAdapter(this, array);
		list.setAdapter(adapter);
		
		displayRecentAddresses();
	}

	
	@Override
	protected void initActionBar() {
		cab = new CustomActionBar(this, getActionBar());
		cab.init("", R.color.actionbar_background_color, true, true, true);
		cab.setHomeButton(R.drawable.back_icon);
		// This overload turns the title into an editable field with hint colouring and registers
		// this activity for its text changes.
		cab.setCustomTitle(getString(R.string.actionbar_find_address_hint_text), 
				           R.color.actionbar_text_color, R.color.actionbar_hint_text_color, true, this);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Leaves without a result and without the slide animation.
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	
	@Override
	public void onTextChanged(String text) {
		if (text != null && text.length() != 0) {
			// Each change starts a new lookup and cancels the one before, so a slower, older lookup
			// cannot overwrite newer results.
			if (processing != null) {
				processing.cancel(true);
			}
			processing = WebServicePlaceAutocomplete.executePlaceAutocomplete(this, text, this);
		} else {
			// Cancelling here stops a late result from replacing the recent addresses shown next.
			if (processing != null) {
				processing.cancel(true);
			}
			displayRecentAddresses();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// The pending lookup is cancelled so its result is not delivered to a destroyed screen.
		if (processing != null) {
			processing.cancel(true);
		}
		super.onDestroy();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int indexOfItem, long id) {
		Intent intent = new Intent();
		// A row without an address yields "" as "search_result" and a null "address" extra.
		RecentAddress ra = adapter.getItem(indexOfItem).getAddress();
		intent.putExtra("search_result", (ra != null ? ra.getAddress() : ""));
		intent.putExtra("address", ra);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	
	private void displayRecentAddresses() {
		if (recentAddresses != null) {
			// The header is only shown here, never hidden; with zero recent addresses it stays as
			// onResults left it.
			if (recentAddresses.size() > 0) {
				titleInfo.setVisibility(View.VISIBLE);
			}
			array.clear();
			
			for (RecentAddress ra : recentAddresses) {
				// Null entries in the cached list are skipped.
				if (ra != null) {
					array.add(new AutocompleteItem(true, ra));
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onResults(List<Address> addresses) {
		// A null list keeps whatever is shown. An empty list clears the rows and hides the header.
		if (addresses != null) {
			titleInfo.setVisibility(View.GONE);
			array.clear();
			
			for (Address res : addresses) {
				// Results are wrapped with time 0 and the flag false, whereas recent addresses
				// keep their stored entry and use true.
				RecentAddress ra = new RecentAddress(res, 0);
				array.add(new AutocompleteItem(false, ra));
			}
			adapter.notifyDataSetChanged();
		}
	}
}
