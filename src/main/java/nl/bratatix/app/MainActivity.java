/*
 * Keeps the map, the address look-up and the menu of the main screen in step. Each camera move
 * stores the target, cancels any running reverse geocoding task and starts a new one, whose
 * results fill the address bar. Tapping the bar opens the address search, and its result moves the
 * camera, which starts a new look-up. Confirm sends the last address and spot on to the
 * confirmation screen. On create the screen also opens the tutorial on first start, registers the
 * installation for push until an identifier is stored, and shows a message carried by the
 * launching intent.
 */
package nl.bratatix.app;

import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import nl.bratatix.app.adapters.MenuAdapter;
import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.model.Installation;
import nl.bratatix.app.model.PushNotification;
import nl.bratatix.app.model.RecentAddress;
import nl.bratatix.app.networking.ApiExecutor;
import nl.bratatix.app.networking.ApiHandler;
import nl.bratatix.app.networking.response.CreateInstallationResponse;
import nl.bratatix.app.uihelper.CustomActionBar;
import nl.bratatix.app.uihelper.ErrorDialog;
import nl.bratatix.app.utils.ActivityUtils;
import nl.bratatix.app.utils.AddressUtils;
import nl.bratatix.app.utils.Geocoding;

/**
 * The map screen: the pin marks the spot of the bike, the address under it is looked up whenever
 * the map moves, and confirm takes both to the confirmation screen. The sliding menu opens the
 * prices, FAQ, about and tutorial screens.
 */
public class MainActivity extends BaseSlidingActivity implements View.OnClickListener,
                                                                 AdapterView.OnItemClickListener,
                                                                 GoogleMap.OnCameraChangeListener,
                                                                 Geocoding.OnAutoCompleteListener,
                                                                 ApiHandler.CreateInstallationResponseHandler {
	/**
	 * Matched in onActivityResult to tell the address search's result apart from any other.
	 */
	private static final int REQUEST_FIND_ADDRESS = 1;
	// The map opens on the centre of Utrecht until the user picks a spot.
	private static final LatLng START_LOCATION = new LatLng(52.0907, 5.1214);

	private CustomActionBar cab;
	private GoogleMap map;
	private TextView addressBar;
	private TextView confirmButton;

	/**
	 * Camera target of the latest move; it is set even when the look-up for it never finishes.
	 */
	private LatLng location;
	/**
	 * First result of the latest finished look-up, or null when that look-up found nothing.
	 */
	private Address address;
	/**
	 * The reverse geocoding task in flight; a newer camera move or onDestroy cancels it.
	 */
	private AsyncTask<?, ?, ?> processing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		GoogleAnalyticsManager.trackString("Main Screen", this);

		initialize();
		initActionBar();

		// The flag is cleared before the tutorial starts, so it opens on the first start only.
		if (DataCache.isFirstStart(this)) {
			DataCache.setFirstStart(this, false);
			startActivity(new Intent(this, HelpActivity.class));
			ActivityUtils.openAnimationFromRight(this);
		}

		// With no stored identifier, registration runs again on each create until
		// handleCreateInstallationResponse saves one.
		if (DataCache.getIdentifier(this) == null) {
			registerInstallation();
		}

		// Covers the intent that started the screen; onNewIntent covers ones that arrive while it
		// already exists.
		showPushNotification(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls return this one instead of the
		// launching one.
		setIntent(intent);
		showPushNotification(intent);
	}

	@Override
	protected void initialize() {
		addressBar = (TextView) findViewById(R.id.addressBar);
		addressBar.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);

		SupportMapFragment mapFragment = new SupportMapFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.map_frame, mapFragment).commit();
		map = mapFragment.getMap();
		// The listener is set before the first moveCamera, so the start position also gets an
		// address look-up.
		map.setOnCameraChangeListener(this);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(START_LOCATION, 15));

		// Positions in this list are what onItemClick maps to screens; adding or reordering rows
		// changes what each position opens.
		List<nl.bratatix.app.model.MenuItem> items = new ArrayList<nl.bratatix.app.model.MenuItem>();
		items.add(new nl.bratatix.app.model.MenuItem(getString(R.string.actionbar_price_text), R.drawable.menu_prices_icon));
		items.add(new nl.bratatix.app.model.MenuItem(getString(R.string.actionbar_faq_text), R.drawable.menu_faq_icon));
		items.add(new nl.bratatix.app.model.MenuItem(getString(R.string.actionbar_about_text), R.drawable.menu_about_icon));
		items.add(new nl.bratatix.app.model.MenuItem(getString(R.string.menu_tutorial), R.drawable.menu_tutorial_icon));
		ListView menu = new ListView(this);
		menu.setAdapter(new MenuAdapter(this, items));
		menu.setOnItemClickListener(this);
		setBehindContentView(menu);
	}

	@Override
	protected void initActionBar() {
		cab = new CustomActionBar(this, getActionBar());
		cab.init("", R.color.actionbar_background_color, true, true, false);
		cab.setHomeButton(R.drawable.menu_icon);
		cab.setCustomTitle(getString(R.string.app_name), R.color.actionbar_text_color);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so the address bar and confirm button need distinct ids.
		if (v.getId() == addressBar.getId()) {
			startActivityForResult(new Intent(this, FindAddressActivity.class), REQUEST_FIND_ADDRESS);
			ActivityUtils.openAnimationFromRight(this);
		} else if (v.getId() == confirmButton.getId()) {
			Intent intent = new Intent(this, ConfirmationActivity.class);
			// Either extra can be null: address when the latest look-up found nothing, location
			// before any camera move has been reported.
			intent.putExtra("address", address);
			intent.putExtra("location", location);
			startActivity(intent);
			ActivityUtils.openAnimationFromRight(this);
		}
	}

	/**
	 * Menu rows in order: prices, FAQ, about, tutorial.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showContent();
		if (position == 3) {
			startActivity(new Intent(this, HelpActivity.class));
		} else {
			Intent intent = new Intent(this, AdditionalInfoActivity.class);
			// Position 0 sends 11, position 1 sends 12, and position 2 falls through to 10.
			intent.putExtra("fragment_additional_info", position == 0 ? 11 : position == 1 ? 12 : 10);
			startActivity(intent);
		}
		ActivityUtils.openAnimationFromRight(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled search or one that returns no data leaves the map where it is.
		if (requestCode == REQUEST_FIND_ADDRESS && resultCode == RESULT_OK && data != null) {
			RecentAddress ra = (RecentAddress) data.getParcelableExtra("address");
			if (ra != null) {
				// Moving the camera looks up the address under the pin again.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ra.getLatitude(), ra.getLongitude()), 16));
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		location = position.target;
		// Only the look-up for the latest spot is kept.
		if (processing != null) {
			processing.cancel(true);
		}
		// The task reports to onResults on this activity; the returned handle is what the next
		// move or onDestroy cancels.
		processing = Geocoding.executeReverseGeocoding(this, location.latitude, location.longitude, this);
	}

	@Override
	public void onResults(List<Address> addresses) {
		// Only the first match is used; a null or empty list clears the address, so the bar shows
		// empty text.
		address = (addresses != null && addresses.size() > 0) ? addresses.get(0) : null;
		addressBar.setText(address != null ? AddressUtils.getAddressLine(address) : "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a late result from reaching this destroyed activity through onResults.
		if (processing != null) {
			processing.cancel(true);
		}
	}

	/**
	 * Shows a tapped notification's message once; the flag is set again when the next one
	 * arrives.
	 */
	private void showPushNotification(Intent intent) {
		PushNotification pn = (PushNotification) intent.getParcelableExtra("param_notifications");
		// The flag is checked and cleared before the dialog shows. If the screen is created again
		// with the same intent, for example after rotation, the extra is still there but the flag
		// is false, so the message is not shown twice.
		if (pn != null && DataCache.isDisplayPushAlert(this)) {
			DataCache.setDisplayPushAlert(this, false);
			new ErrorDialog(this, getString(R.string.app_name), pn.getMessage(), true).show();
		}
	}

	/**
	 * Gets a GCM token off the main thread, then registers this installation with the back-end.
	 */
	private void registerInstallation() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// register blocks on the network, so it runs in doInBackground and not on the
					// main thread.
					return GoogleCloudMessaging.getInstance(MainActivity.this).register(getString(R.string.gcm_sender_id));
				} catch (Exception e) {
					Logger.error("registerInstallation", e.toString());
					return null;
				}
			}

			@Override
			protected void onPostExecute(String token) {
				// A failed token request ends here without a call to the back-end; the next create
				// tries again, because no identifier was saved.
				if (token == null) {
					return;
				}
				Installation installation = new Installation();
				installation.setApp_identifier(getPackageName());
				installation.setApp_name(getString(R.string.app_name));
				try {
					// If the version name can't be read, the failure is logged and the
					// installation is sent without it.
					installation.setApp_version(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				} catch (Exception e) {
					Logger.error("registerInstallation", e.toString());
				}
				installation.setDevice_token(token);
				installation.setDevice_system("Android");
				installation.setDevice_system_version(Build.VERSION.RELEASE);
				installation.setDevice_model(Build.MODEL);
				// The back-end's answer comes back through handleCreateInstallationResponse on
				// this activity.
				ApiExecutor.executeCreateInstallation(MainActivity.this, installation, MainActivity.this);
			}
		}.execute();
	}

	@Override
	public void handleCreateInstallationResponse(CreateInstallationResponse response) {
		// Only a 2xx answer that carries an installation saves the id. For example, status 201
		// with a body saves it, while 409 or a null response leaves nothing saved, so the next
		// create registers again.
		if (response != null && response.getStatusCode() >= 200 && response.getStatusCode() < 300
				&& response.getInstallation() != null) {
			DataCache.saveIdentifier(this, response.getInstallation().getId());
		}
	}
}
