/*
 * Final step of a booking. It takes the chosen Address and LatLng from the intent, writes them
 * into the shared Booking singleton and shows a static map of the spot. The details and service
 * buttons open ContactActivity and BookingActivity for a result; either returning RESULT_OK makes
 * loadBookingData redraw both button labels from the singleton. The confirm button sends the
 * booking asynchronously once contact data and a category exist, and handleCreateBookingResponse
 * shows the outcome. onDestroy cancels any pending request and calls remove on the Booking
 * singleton.
 */
package nl.bratatix.app;

import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.model.LatLng;

import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.fragments.StaticMapFragment;
import nl.bratatix.app.interfaces.ErrorDialogCallback;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.GuestUser;
import nl.bratatix.app.model.RecentAddress;
import nl.bratatix.app.networking.ApiExecutor;
import nl.bratatix.app.networking.ApiHandler;
import nl.bratatix.app.networking.response.Response;
import nl.bratatix.app.uihelper.CustomActionBar;
import nl.bratatix.app.uihelper.ErrorDialog;
import nl.bratatix.app.utils.ActivityUtils;
import nl.bratatix.app.utils.AddressUtils;
import nl.bratatix.app.utils.ConversionTrackingManager;

public class ConfirmationActivity extends BaseFragmentActivity implements View.OnClickListener,
                                                                          ApiHandler.CreateBookingResponseHandler {
	private CustomActionBar cab;
	private TextView bikeAddressText;
	private TextView detailsButton;
	private TextView serviceButton;
	private TextView confirmButton;
	/**
	 * This overlay layout hides the base class's ProgressBar field of the same name; the show and
	 * hide overrides below use this one.
	 */
	private RelativeLayout progressBar;
	
	private LatLng location;
	private Address locationAddress;
	private String  locationStreetAddress;
	/**
	 * Handle of the create-booking request, kept so onDestroy can cancel it.
	 */
	private AsyncTask<?, ?, ?> processing;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);
		GoogleAnalyticsManager.trackString("Confirmation Screen", this);
		
		locationAddress = (Address) getIntent().getParcelableExtra("address");
		location = (LatLng) getIntent().getParcelableExtra("location");

		// A null line leaves the Booking address as it was, and the label is left unset in
		// initialize.
		locationStreetAddress = AddressUtils.getAddressLine(locationAddress);
		
		if (locationStreetAddress != null) {
			Booking.getInstance().setAddress(locationStreetAddress);
		}
		
		if (location != null) {
			Booking.getInstance().setLatitude(location.latitude);
			Booking.getInstance().setLongitude(location.longitude);
		}
		
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		
		// location may be null here if the intent had no "location" extra.
		StaticMapFragment f = StaticMapFragment.newInstance(location);		
        ft.add(R.id.content_frame, f);
        ft.commit();
		
		// Runs after locationStreetAddress is set, because initialize writes it into the address
		// label.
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
		bikeAddressText = (TextView) findViewById(R.id.bikeAddressText);

		if (locationStreetAddress != null) {
			bikeAddressText.setText(locationStreetAddress);
		}
		
		detailsButton = (TextView) findViewById(R.id.detailsButton);
		detailsButton.setOnClickListener(this);
		
		serviceButton = (TextView) findViewById(R.id.serviceButton);
		serviceButton.setOnClickListener(this);
		
		confirmButton = (TextView) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		
		progressBar = (RelativeLayout) findViewById(R.id.progressBar);
	}

	
	@Override
	protected void initActionBar() {
		cab = new CustomActionBar(this, getActionBar());
		cab.init("", R.color.actionbar_background_color, true, true, true);
		cab.setHomeButton(R.drawable.back_icon);
		cab.setCustomTitle(getString(R.string.actionbar_confirmation_title), R.color.actionbar_text_color);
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
			close();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			confirmBooking();
		} else if (v.getId() == detailsButton.getId()) {
    		Intent intent = new Intent(this, ContactActivity.class);
    		// Both sub-screens use request code 0; onActivityResult does not tell them apart.
    		startActivityForResult(intent, 0);
    		
    		ActivityUtils.openAnimationFromRight(this);
			
		} else if (v.getId() == serviceButton.getId()) {
			Intent intent = new Intent(this, BookingActivity.class);
    		startActivityForResult(intent, 0);
    		
    		ActivityUtils.openAnimationFromRight(this);
		}
	}
	
	
	/**
	 * Builds the labels as the main text followed by a second line in brackets. For example, a
	 * name and a phone give "name\r\n(phone)", and a name without a phone gives just the name.
	 * With no guest user the details label is left untouched, and an empty service string leaves
	 * the service label as it is.
	 */
	private void loadBookingData() {
		Booking book = Booking.getInstance();
		GuestUser gu = book.getGuest_user();

		String details = "";
		
		if (gu != null) {
			if (gu.getName() != null && gu.getName().length() > 0) {
				details += gu.getName();
			}
			
			if (gu.getPhone() != null && gu.getPhone().length() > 0) {
				details += "\r\n(" + gu.getPhone() + ")";
			}
			detailsButton.setText(details);
		}
		
		String service = "";
		
		if (book.getCategory_name() != null && book.getCategory_name().length() > 0) {
			service += book.getCategory_name();
		}
		
		if (book.getComments() != null && book.getComments().length() > 0) {
			service += "\r\n(" + book.getComments() + ")";
		}
		
		if (service.length() > 0) {
			serviceButton.setText(service);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (processing != null) {
			processing.cancel(true);
		}
		// Runs after the request is cancelled, so a handler no longer fires against this screen's
		// booking.
		Booking.getInstance().remove();
	}
	
	
	@Override
	public void handleCreateBookingResponse(Response result) { 
		hideProgressBar();
		
		// A null result only hides the overlay, and no dialog appears.
		if (result != null) {
			// Any 2xx status counts as success; for example 201 shows the success dialog, and 409
			// shows the failure dialog.
			if (result.getStatusCode() >= 200 && result.getStatusCode() < 300) {
				
				// Booking was successful
				ErrorDialog dialog = new ErrorDialog(this, result, true, getString(R.string.request_successful),
						                             getString(R.string.confirm_booking_successful),
						                             new ErrorDialogCallback() {						
							@Override
							public void onDismiss() {								
								// Dismissing the success dialog leaves the screen. The failure
								// dialog has no callback, so the user stays and can confirm again.
								close();
							}
						});
				dialog.show();
				
				GoogleAnalyticsManager.trackEventCategory("booking", "success", "", 0L, this);
			    // The conversion is reported only for a successful booking.
			    ConversionTrackingManager.reportBooking(this);
			} else {
				// Booking failed
				ErrorDialog dialog = new ErrorDialog(this, result, true, getString(R.string.confirm_screen_booking_failed), null, null);
				dialog.show();
				
				GoogleAnalyticsManager.trackEventCategory("booking", "failure", "", 0L, this);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Check result code
		if (resultCode == RESULT_OK) {
			loadBookingData();
		}
	}
	
	
	@Override
	protected void showProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void hideProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);		
		}
	}
	
	
	@Override
	public void onBackPressed() {
		close();
	}
	
	
	/**
	 * Finishes without the right-slide animation that the other screens use.
	 */
	private void close() {
		finish();
	}
	

	/**
	 * Checks in order: contact data, then category, and only then sends. A name, email or phone
	 * that is null or only whitespace (for example a phone of "  ") reopens ContactActivity
	 * instead. An empty category opens BookingActivity.
	 */
	private void confirmBooking() {		
		GuestUser gu = Booking.getInstance().getGuest_user();
		
		if (gu == null || gu.getName() == null || gu.getName().trim().length() == 0 ||
			              gu.getEmail() == null || gu.getEmail().trim().length() == 0 ||
			              gu.getPhone() == null || gu.getPhone().trim().length() == 0 ) {
			Intent intent = new Intent(this, ContactActivity.class);
			startActivityForResult(intent, 0);
			
			ActivityUtils.openAnimationFromRight(this);
		
		} else if (Booking.getInstance().getCategory_name() == null || 
			       Booking.getInstance().getCategory_name().length() == 0) {
			Intent intent = new Intent(this, BookingActivity.class);
    		startActivityForResult(intent, 0);
    		
    		ActivityUtils.openAnimationFromRight(this);
    		
		} else {
			showProgressBar();			
			// The call returns at once; the result arrives in handleCreateBookingResponse because
			// this activity is passed as the handler.
			processing = ApiExecutor.executeCreateBooking(this, Booking.getInstance(), this);
			
			// The address is added to the recent list, stamped with the current time, as soon as
			// the request starts, whatever its outcome. The whole list is then written to file.
			RecentAddress ra = new RecentAddress(locationAddress, System.currentTimeMillis());
			DataCache.getInstance(this).addAddress(ra);
			DataCache.writeToFile(this, DataCache.getInstance(this).getAddresses());
		}
	}
}
