/*
 * Shows one informational screen (about, prices or FAQ) under a back-style action bar. onCreate
 * maps the intent value to a fragment and a title string, adds the fragment to the content frame,
 * and then builds the action bar, which reads that title. The home button and the system back key
 * both go through close, which finishes the activity and plays the slide-out-to-the-right
 * animation.
 */
package nl.bratatix.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.appevents.AppEventsLogger;

import nl.bratatix.app.fragments.AboutFragment;
import nl.bratatix.app.fragments.FaqFragment;
import nl.bratatix.app.fragments.PricesFragment;
import nl.bratatix.app.uihelper.CustomActionBar;
import nl.bratatix.app.utils.ActivityUtils;
import nl.bratatix.app.utils.FragmentManager;

public class AdditionalInfoActivity extends BaseFragmentActivity {
	private CustomActionBar cab;
	private String title;
	
	private int fragmentType;
	private Fragment fragment;
	
	
	/*
	 * Hosts one of several informational fragments (about, prices, FAQ),
	 * chosen by the "fragment_additional_info" intent extra
	 */
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_additional_info);
		
		// Defaults to the prices screen
		fragmentType = getIntent().getIntExtra("fragment_additional_info", 11);
		
		// Only the values 10, 11 and 12 are mapped here; for example the default 11 selects
		// PricesFragment with the price title.
		switch (fragmentType) {
		
			case 10:
				fragment = new AboutFragment();
				title = getString(R.string.actionbar_about_text);
				break;
			case 11:
				fragment = new PricesFragment();
				title = getString(R.string.actionbar_price_text);
				break;
			case 12:
				fragment = new FaqFragment();
				title = getString(R.string.actionbar_faq_text);
				break;
		}
		
		FragmentManager.addFragmentToStack(this, fragment, R.id.content_frame);
	    initialize();
	    // Must run after the switch, because initActionBar puts the title chosen there into the
	    // custom bar.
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
		//NOP
	}

	
	@Override
	protected void initActionBar() {
		cab = new CustomActionBar(this, getActionBar());
		cab.init("", R.color.actionbar_background_color, true, true, true);
		cab.setHomeButton(R.drawable.back_icon);
		cab.setCustomTitle(title, R.color.actionbar_text_color);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		// The home (back arrow) item closes the screen; all other items go to the default
		// handling.
		if (id == android.R.id.home) {
			close();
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
	
	
	/**
	 * Shared by the home button and the back key so both leave with the same right-slide
	 * animation.
	 */
	public void close() {
		finish();
		ActivityUtils.closeAnimationToRight(this);
	}

}
