/*
 * Shows the splash layout while it fetches service details, then opens the main screen and closes
 * itself. When service data is already cached, the 3000 ms splash timer does the closing. Without
 * cached data, a 2500 ms check decides who closes. If the fetch has finished by then, the timer
 * closes the screen. Otherwise the close is handed to handleGetServiceDetailsResponse, which waits
 * for the data. The two boolean flags are shared between the response callback and both delayed
 * runnables, which all run on the main thread. A failed response without cached data shows a
 * dialog that offers to retry or close.
 */
package nl.bratatix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.appevents.AppEventsLogger;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.interfaces.YesNoDialogCallback;
import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.model.ServiceData;
import nl.bratatix.app.networking.ApiExecutor;
import nl.bratatix.app.networking.ApiHandler;
import nl.bratatix.app.networking.response.ServiceDetailsResponse;
import nl.bratatix.app.uihelper.ErrorDialog;
import nl.bratatix.app.utils.ActivityUtils;

public class SplashScreen extends Activity implements ApiHandler.GetServiceDetails {

	// SPLASH TIMEOUT
	private static int SPLASH_TIME_OUT = 3000;
	
	// WAITING FOR SERVER RESPONSE
	private static int WAITING_FOR_SERVER_TIME_OUT = 2500;
	/**
	 * Set only by a successful response, and read by the 2500 ms check.
	 */
	private boolean gettingServerDetailsDone = false;
	/**
	 * True means the splash timer opens the main screen. False hands that job to the response
	 * handler, so the screen stays up past 3000 ms until data arrives.
	 */
	private boolean closeAfterSplashTimeExpired = true;
	
	/**
	 * Kept so onDestroy can cancel the request, and replaced with the new task when the user
	 * retries.
	 */
	private AsyncTask<?, ?, ?> processing;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
				
		// The fetch starts before the timers are posted, and its result comes back through
		// handleGetServiceDetailsResponse on this activity.
		processing = ApiExecutor.executeGetServiceDetails(this, this);
		
		handler = new Handler();
		handler.postDelayed(splashTimer, SPLASH_TIME_OUT);
		
		// The screen only waits beyond the splash time for the server when nothing is cached; with
		// cached data the flag stays true.
		if (DataCache.getServiceData(SplashScreen.this) == null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// Runs 500 ms before splashTimer (2500 vs 3000 ms), so the flag is settled
					// before the splash timer reads it.
					if (gettingServerDetailsDone) {
						// the data is fetched from the internet
						closeAfterSplashTimeExpired = true;
					} else {
						// data is not fetched yet
						closeAfterSplashTimeExpired = false;
					}
				}
			}, WAITING_FOR_SERVER_TIME_OUT);
		}
		
		
	}
	
	/**
	 * Does nothing when the flag is false, so exactly one of this timer and the response handler
	 * opens the main screen.
	 */
	Runnable splashTimer = new Runnable() {
			@Override
			public void run() {
				
				if (closeAfterSplashTimeExpired) {
					
					Logger.info("SplashScreen", "Closing after splash timeout has expired");

					openMainScreen();
					finish();
				}
			}
		};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}
	
	@Override
	public void onBackPressed() {
		// Removing the timer stops the main screen from opening after the user has backed out of
		// the splash.
		if (handler != null) {
			handler.removeCallbacks(splashTimer);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (processing != null) {
			processing.cancel(true);
		}
		// A screen recreated on rotation posts its own timer, so this one must not open the main
		// screen as well.
		if (handler != null) {
			handler.removeCallbacks(splashTimer);
		}
	}
	
	@Override
	public void handleGetServiceDetailsResponse(ServiceDetailsResponse response) {
		if (response != null) {

			// Any status outside 200–299, such as 404 or 500, counts as a failure; with cached
			// data it is ignored and the timer still closes the screen.
			if (response.getStatusCode() < 200 || response.getStatusCode() >= 300) {

				// on error, if there is serverdata set, the data is used
				if (DataCache.getServiceData(SplashScreen.this) == null) {
					ErrorDialog dialog = new ErrorDialog(SplashScreen.this, 
							response, 
							getString(R.string.general_error_title), 
							getString(R.string.general_internet_error), 
							getString(R.string.general_close), 
							getString(R.string.general_retry), 
							new YesNoDialogCallback() {
								
								@Override
								public void onPositiveClick() {
									// The retry replaces processing with the new task, so
									// onDestroy cancels the latest request.
									processing = ApiExecutor.executeGetServiceDetails(SplashScreen.this, SplashScreen.this);
								}
								
								@Override
								public void onNegativeClick() {
									finish();
								}
							});
					
					dialog.show();
				}
				
			} else {
				
				// If the 2500 ms check has not run yet, it will see this as true and leave closing
				// to the timer.
				gettingServerDetailsDone = true;
				ServiceData.getInstance().setServiceDetails(response.getSd());
				DataCache.setServiceData(this, response.getResponse());
			
				// This is false only when the 2500 ms check ran before the data arrived, so the
				// timer will not close the screen and this handler must.
				if (!closeAfterSplashTimeExpired) {
					
					Logger.info("SplashScreen", "Closing after data has received");
					
					openMainScreen();
					finish();
					
				}
			}
		}
	}

	private void openMainScreen() {
		Intent i = new Intent(SplashScreen.this, MainActivity.class);
		startActivity(i);
		ActivityUtils.openAnimationZoomFromCenter(SplashScreen.this);
	}

}
