/*
 * Collects the guest's name, phone and email for a booking. The fields are prefilled from the
 * cached user. The confirm menu item checks that no field is empty and then the email format, and
 * on success stores a new GuestUser both on the Booking singleton and in the cache, then returns
 * RESULT_OK. The home button and the back key finish without setting a result.
 */
package nl.bratatix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.facebook.appevents.AppEventsLogger;

import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.GuestUser;
import nl.bratatix.app.uihelper.CustomActionBar;
import nl.bratatix.app.uihelper.BrataTixToast;
import nl.bratatix.app.utils.ActivityUtils;
import nl.bratatix.app.utils.Email;

public class ContactActivity extends BaseFragmentActivity {
	private CustomActionBar cab;
	private EditText nameValue;
	private EditText phoneValue;
	private EditText emailValue;
	/**
	 * Used only for prefilling; confirming builds a separate GuestUser.
	 */
	private GuestUser gu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		GoogleAnalyticsManager.trackString("User Details", this);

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
		// With no cached user all fields start empty; each field is also prefilled on its own, so
		// a user with only a name fills just that field.
		gu = DataCache.getUser(this);
		
		nameValue = (EditText) findViewById(R.id.nameValue);	
		phoneValue = (EditText) findViewById(R.id.phoneValue);
		emailValue = (EditText) findViewById(R.id.emailValue);
		
		if (gu != null && gu.getName() != null) {
			nameValue.setText(gu.getName());
		}
		
		if (gu != null && gu.getPhone() != null) {
			phoneValue.setText(gu.getPhone());
		}
		
		if (gu != null && gu.getEmail() != null) {
			emailValue.setText(gu.getEmail());
		}
	}

	
	@Override
	protected void initActionBar() {
		cab = new CustomActionBar(this, getActionBar());
		cab.init("", R.color.actionbar_background_color, true, true, true);
		cab.setHomeButton(R.drawable.back_icon);
		cab.setCustomTitle(getString(R.string.actionbar_my_details_title), R.color.actionbar_text_color);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contact, menu);
		// Returning true is what makes the confirm item show.
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			close();
			result = true;
		} else if (id == R.id.action_confirm) {
			// The emptiness check runs before the email check. Either failure shows a toast and
			// keeps the screen open with its input.
			if (validateFields()) {
				if (!Email.validEmail(emailValue.getText().toString())) {
					BrataTixToast.show(this, getString(R.string.contact_screen_invalid_email_address));
				} else {
					// This local variable shadows the gu field, so the cached user loaded in
					// initialize is not changed.
					GuestUser gu = new GuestUser();
					gu.setName(nameValue.getText().toString());		
					gu.setEmail(emailValue.getText().toString());
					gu.setPhone(phoneValue.getText().toString());
					Booking.getInstance().setGuest_user(gu);
					// Saved so the next visit is prefilled with these values.
					DataCache.saveUser(this, gu);
					saveAndClose();
				}				
			} else {				
				BrataTixToast.show(this, getString(R.string.contact_screen_validation_error_description));
			}
			// The confirm item counts as handled whether or not validation passed.
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	
	@Override
	public void onBackPressed() {
		close();
	}
	
	
	private void close() {
		finish();
		ActivityUtils.closeAnimationToRight(this);
	}

	
	private void saveAndClose() {
		setResult(Activity.RESULT_OK);
		finish();
		ActivityUtils.closeAnimationToRight(this);
	}
	
	
	/**
	 * Only the raw length is checked, so a field of spaces passes here.
	 * ConfirmationActivity.confirmBooking trims values and would treat such a field as missing,
	 * opening this screen again.
	 */
	private boolean validateFields() {
		if (nameValue.getText().toString().length() == 0 ||
			phoneValue.getText().toString().length() == 0 ||
			emailValue.getText().toString().length() == 0) {
			return false;
		}
		return true;
	}
}
