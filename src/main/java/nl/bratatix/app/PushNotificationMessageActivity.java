package nl.bratatix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import nl.bratatix.app.model.PushNotification;

/**
 * Shows a push message that arrived while the app was in front, with a button that closes it.
 */
public class PushNotificationMessageActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_dialog_layout);

		PushNotification pn = (PushNotification) getIntent().getParcelableExtra("param_notifications");

		((TextView) findViewById(R.id.dialogTitle)).setText(R.string.app_name);
		((TextView) findViewById(R.id.dialogText)).setText(pn != null ? pn.getMessage() : "");
		TextView button = (TextView) findViewById(R.id.button);
		button.setText(R.string.general_ok);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
