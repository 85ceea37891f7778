/*
 * Hosts a multi-step booking flow of fragments, starting with ServiceFragment. The current screen
 * is tracked as an int code in fragment. Fragments report themselves through onFragmentLoaded,
 * which sets the bar title and code and rebuilds the menu so that a "next" button appears only on
 * codes 3002–3004. New steps are pushed through onNewFragment. Back and dismiss either pop one
 * step or, on code 3001, leave the activity. onDone returns RESULT_OK to the caller.
 */
package nl.bratatix.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.appevents.AppEventsLogger;

import nl.bratatix.app.fragments.ServiceFragment;
import nl.bratatix.app.interfaces.OnFragmentCallback;
import nl.bratatix.app.uihelper.CustomActionBar;
import nl.bratatix.app.utils.ActivityUtils;
import nl.bratatix.app.utils.FragmentManager;

public class BookingActivity extends BaseFragmentActivity implements OnFragmentCallback {
	private CustomActionBar cab;
	private String title;
	/**
	 * Code of the screen now shown, used by onPrepareOptionsMenu and close.
	 */
	private int fragment;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
	    initialize();
	    // The action bar is built before the fields below are set, so the title shown comes from
	    // the fragment's later onFragmentLoaded call.
	    initActionBar();
	    
	    fragment = 3005;
	    title = getString(R.string.actionbar_confirmation_title);
		ServiceFragment f = new ServiceFragment();		
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // The first fragment is added without a back-stack entry.
        ft.add(R.id.content_frame, f);
        ft.commit();
	}
	
	
	@Override
    protected void onResume() {
        super.onResume();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }
	
	
	@Override
	protected void initialize() {
		// NOP
	}


	@Override
	protected void initActionBar() {
		cab = new CustomActionBar(this, getActionBar());
		cab.init("", R.color.actionbar_background_color, true, true, true);
		cab.setHomeButton(R.drawable.back_icon);
		cab.setCustomTitle(title, R.color.actionbar_text_color);
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared first, because invalidateOptionsMenu makes this run again on every screen change
		// and the next button would otherwise be added twice.
		menu.clear();
		
		// Only these screens show a "next" button
		switch (fragment) {		
			case 3002:
			case 3003:
			case 3004:
				getMenuInflater().inflate(R.menu.next_button, menu);
				break;
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Neither the home item nor the next item is handled here; every item goes to the default
		// handling.
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onFragmentLoaded(String title, int fragment) {
		// Reports are dropped while cab is null; it is created in onCreate before the first
		// fragment is committed.
		if (cab != null) {
			cab.setCustomTitle(title, R.color.actionbar_text_color);
			this.fragment = fragment;
			// Forces onPrepareOptionsMenu to rerun with the new code, showing or hiding the next
			// button.
			invalidateOptionsMenu();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		close();
	}
	
	
	
	
	public void close() {
		// On code 3001 the whole activity closes; on any other code one fragment is popped. For
		// example, a back press on 3003 returns to the step pushed before it.
		if (fragment == 3001) {
			finish();
			ActivityUtils.closeAnimationToRight(this);
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}
	
	
	@Override
	public void onNewFragment(Fragment f) {
		// Steps are pushed onto the back stack, which is what close pops.
		FragmentManager.addFragmentToStackAndRemember(this, f, R.id.content_frame);
	}
	
	
	@Override
	public void onDone() {
		// Report success to the calling activity
		setResult(Activity.RESULT_OK);
		// The finish animation matches the one in close.
		finish();
		ActivityUtils.closeAnimationToRight(this);
	}
	
	
	@Override
	public void onDismiss() {
		close();
	}	
}
