package nl.bratatix.app.uihelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import nl.bratatix.app.R;
import nl.bratatix.app.interfaces.ErrorDialogCallback;
import nl.bratatix.app.interfaces.YesNoDialogCallback;
import nl.bratatix.app.networking.response.Response;

/**
 * Dialog with either one OK button or close and retry buttons. Its title and text come from the
 * arguments, or else from a Response.
 */
public class ErrorDialog extends Dialog{
	/**
	 * Set only by the one-button constructors; the two-button constructor leaves it null, which
	 * makes back use the default handling.
	 */
	private ErrorDialogCallback callback;

	public ErrorDialog(Context context, Response response) {
		this(context, response, true, null, null, null);
	}
	
	public ErrorDialog(Context context, Response response, ErrorDialogCallback callback) {
		this(context, response, true, null, null, callback);
	}

	public ErrorDialog(Context context, String title, String text, boolean showTitle) {
		// A new Response is passed so the null check below lets title and text through.
		this(context, new Response(), showTitle, title, text, null);
	}
	
	public ErrorDialog(Context context, String title, String text, boolean showTitle, ErrorDialogCallback callback) {
		this(context, new Response(), showTitle, title, text, callback);
	}

	@SuppressLint("RtlHardcoded")
	public ErrorDialog(Context context, Response response, boolean showTitle, String title, String text, ErrorDialogCallback callback) {
		super(context);
		
		this.callback = callback;
		
		// remove the default title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Must come after requestWindowFeature, since requesting a window feature once content is
		// set throws.
		setContentView(R.layout.error_dialog_layout);
		
		// set a flag that determines whether or not you can dismiss the dialog when you touch outside the dialog window
		setCanceledOnTouchOutside(false);
		
		// set the background transparent
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		// clear the not-touch-modal flag of the window
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	
		TextView tvTitle = (TextView) findViewById(R.id.dialogTitle);
		
		// A hidden title is still filled in below.
		if(!showTitle){
			tvTitle.setVisibility(View.GONE);
		}
		
		TextView tvText = (TextView) findViewById(R.id.dialogText);
		
		// With a null response neither text is set, so the layout's own texts stay.
		if(response != null){
			// set the dialog title and text
			if(title != null){
				tvTitle.setText(title);
			}else{
				// A nonzero status code is appended, e.g. code 422 gives "<error title> (422)".
				tvTitle.setText(context.getString(R.string.general_error_title) + (response.getStatusCode() != 0 ? " (" + response.getStatusCode() + ")" : ""));
			}
			
			// Text priority: explicit text, then the no-connection message, then the parsed error
			// list, then a generic error.
			if(text != null){
				tvText.setText(text);
			} else if(response.isNoConnection()){
				tvText.setText(context.getString(R.string.general_error_no_internet_connection));
			} else if(response.getError() != null && response.getError().getErrors() != null && response.getError().getErrors().size() > 0){
				ArrayList<String> errors = response.getError().getErrors();
				// build the body text
				String bodyText = "";
				for(String error : errors){
					// One error per line, e.g. ["email: taken"] becomes "- email: taken\r\n".
					bodyText += "- " + error + "\r\n";
				}
				// set the text
				tvText.setText(bodyText);
				// Only the error list is left aligned; other texts keep the layout's gravity.
				tvText.setGravity(Gravity.LEFT);
			}else{
				tvText.setText(context.getString(R.string.general_internet_error));
			}
		}
		
		TextView tvButton = (TextView) findViewById(R.id.button);
		tvButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The callback runs before the dialog is dismissed.
				if(callback != null){
					callback.onDismiss();
					// close the dialog 
					dismiss();
				}else{
					// close the dialog 
					dismiss();
				}
			}
		});
		// set the buttontext
		tvButton.setText(context.getString(R.string.general_ok));
	}
	
	/**
	 * Two-button variant with close and retry. It never sets the callback field, so back presses
	 * fall through to the default handling.
	 */
	@SuppressLint("RtlHardcoded")
	public ErrorDialog(Context context, Response response, String title, String text, String buttonNegative, String buttonPositive, final YesNoDialogCallback callback) {
		super(context);
		// remove the default title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.yes_no_dialog_layout);
		
		// set a flag that determines whether or not you can dismiss the dialog when you touch outside the dialog window
		setCanceledOnTouchOutside(false);
		
		// set the background transparent
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		// clear the not-touch-modal flag of the window
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		
		TextView tvTitle = (TextView) findViewById(R.id.dialogTitle);
		TextView tvText = (TextView) findViewById(R.id.dialogText);
		
		if(response != null){
			// set the dialog title and text
			if(title != null){
				tvTitle.setText(title);
			}else{
				tvTitle.setText(context.getString(R.string.general_error_title) + (response.getStatusCode() != 0 ? " (" + response.getStatusCode() + ")" : ""));
			}
			
			if(text != null){
				tvText.setText(text);
			} else if(response.isNoConnection()){
				tvText.setText(context.getString(R.string.general_error_no_internet_connection));
			} else if(response.getError() != null && response.getError().getErrors() != null && response.getError().getErrors().size() > 0){
				ArrayList<String> errors = response.getError().getErrors();
				// build the body text
				String bodyText = "";
				for(String error : errors){
					bodyText += "- " + error + "\r\n";
				}
				// set the text
				tvText.setText(bodyText);
				tvText.setGravity(Gravity.LEFT);
			}else{
				tvText.setText(context.getString(R.string.general_internet_error));
			}
		}
		
		TextView tvButtonNo = (TextView) findViewById(R.id.buttonNo);
		tvButtonNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both buttons notify the callback, if any, and then dismiss.
				if(callback != null){
					callback.onNegativeClick();
					// close the dialog 
					dismiss();
				}else{
					// close the dialog 
					dismiss();
				}
			}
		});
		// set the buttontext
		tvButtonNo.setText(context.getString(R.string.general_close));
		
		TextView tvButtonYes = (TextView) findViewById(R.id.buttonYes);
		tvButtonYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(callback != null){
					callback.onPositiveClick();
					// close the dialog 
					dismiss();
				}else{
					// close the dialog 
					dismiss();
				}
			}
		});
		// set the buttontext
		tvButtonYes.setText(context.getString(R.string.general_retry));
	}
	
	/**
	 * With a callback, back notifies it and dismisses. Without one, the default handling cancels
	 * the dialog, because only outside touches were made non-cancelling.
	 */
	@Override
	public void onBackPressed() {
		// override the onBackPressed method so we call the dismiss method
		if(callback != null){
			callback.onDismiss();
			dismiss();
		}else{
			super.onBackPressed();
		}
	}
}
