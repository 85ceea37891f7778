package nl.bratatix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.ServiceData;

import org.robolectric.Robolectric;

import start.Host;

/** Helpers shared by the job tests. */
public abstract class JobTestBase extends AppTestBase {

	private NetworkInfo online;

	/** Takes the phone off or back on the network; Robolectric resets it after each test. */
	protected void setOnline(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online == null) {
			online = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? online : null);
	}

	/** Caches the service details as the splash does, then forgets the parsed copy, as a new process would. */
	protected void cacheServiceViaSplash() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Host.waitUntil(() -> DataCache.getServiceData(app) != null);
		ServiceData.getInstance().setServiceDetails(null);
	}

	/** All texts in a view tree, in layout order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
