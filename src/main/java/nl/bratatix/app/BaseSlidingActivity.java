/*
 * Base for screens with a sliding menu, requiring the same initialize and initActionBar pair as
 * the fragment base.
 */
package nl.bratatix.app;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public abstract class BaseSlidingActivity extends SlidingFragmentActivity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	protected abstract void initialize();
	protected abstract void initActionBar();
}
