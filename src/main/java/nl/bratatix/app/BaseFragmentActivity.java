/*
 * Base for the app's fragment screens: each subclass implements initialize and initActionBar and
 * calls them itself from onCreate, and may assign progressBar to use the show and hide helpers.
 */
package nl.bratatix.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

public abstract class BaseFragmentActivity extends FragmentActivity {
	
	/**
	 * Stays null unless a subclass assigns it, and while null both helpers do nothing.
	 */
	protected ProgressBar progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	protected abstract void initialize();
	protected abstract void initActionBar();
	
	
	protected void showProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	
	protected void hideProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);		
		}
	}
}
