package nl.bratatix.app.uihelper;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.bratatix.app.R;

/**
 * Wraps a platform ActionBar. Only init, setHomeButton and setCustomTitle check for a null bar;
 * the other setters call it directly and throw when it is null.
 */
public class CustomActionBar {
	private ActionBar actionBar;
	private Context context;
	
	public CustomActionBar(Context context, ActionBar actionBar){
		this.actionBar = actionBar;
		this.context = context;
		
		// With a null title, colour 0 and all flags false, this call changes nothing on the bar.
		init(null, 0, false, false, false);
	}
	
	/**
	 * Applies only the values that are given: a null title, a colour id of 0 or less, or a false
	 * flag keeps the current state. Because of this, init can switch flags on but never off.
	 */
	public void init(String title, int bgrColorId, boolean displayShowHomeEnabled, boolean homeButtonEnabled, boolean setDisplayHomeAsUpEnabled){
		if(actionBar != null){
			if(title != null){
				actionBar.setTitle(title);
			}
			
			// bgrColorId is a colour resource id resolved here, unlike setBackgroundColor, which
			// takes the colour value itself.
			if(bgrColorId > 0){
				actionBar.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(bgrColorId)));
			}
			
			if(displayShowHomeEnabled){
				actionBar.setDisplayShowHomeEnabled(true);
			}
			
			if(homeButtonEnabled){
				actionBar.setHomeButtonEnabled(homeButtonEnabled);
			}
			
			if(setDisplayHomeAsUpEnabled){
				actionBar.setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled);
			}
		}
	}
	
	 /**
     * @param displayShowHomeEnabled  the displayShowHomeEnabled to set
     */
    public void setDisplayShowHomeEnabled(boolean displayShowHomeEnabled) {
    	actionBar.setDisplayShowHomeEnabled(displayShowHomeEnabled);
    }

    /**
     * @param homeButtonEnabled  the homeButtonEnabled to set
     */
    public void setHomeButtonEnabled(boolean homeButtonEnabled) {
    	actionBar.setHomeButtonEnabled(homeButtonEnabled);
    }

    /**
     * @param setDisplayHomeAsUpEnabled  the setDisplayHomeAsUpEnabled to set
     */
    public void setDisplayHomeAsUpEnabled(boolean setDisplayHomeAsUpEnabled) {
    	actionBar.setDisplayHomeAsUpEnabled(setDisplayHomeAsUpEnabled);
    }
	
	/**
	 * color is an ARGB value, not a resource id.
	 */
	public void setBackgroundColor(int color){
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
	}
	
	public void setDisplayShowTitleEnabled(boolean displayShowTitleEnabled){
		actionBar.setDisplayShowTitleEnabled(displayShowTitleEnabled);
	}
	
	public void setHomeButton(int resourceId){
		if(actionBar != null){
			actionBar.setIcon(resourceId);
		}
	}
	
	/**
	 * Casts context to Activity and looks up the platform home icon. That view must be an
	 * ImageView with FrameLayout params, or the casts throw.
	 */
	public void setHomeButtonMarginLeft(int marginLeftDimenResId){
		// set the left margin of the home button icon
		ImageView icon = (ImageView) ((Activity) context).findViewById(android.R.id.home);
		FrameLayout.LayoutParams iconLp = ((FrameLayout.LayoutParams)icon.getLayoutParams());
		// A zero id keeps the current margin but still reapplies the params below.
		if(marginLeftDimenResId != 0){
			// applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the margin is
			// the pixel size of the dimension resource.
			int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(marginLeftDimenResId), context.getResources().getDisplayMetrics());
			iconLp.leftMargin = marginLeft;
		}
		icon.setLayoutParams(iconLp);
	}
	
	public void setTitle(String title){
	}
	
	/**
	 * colour is a colour resource id here, not a colour value.
	 */
	public void setCustomTitle(String title, int colour){
		setCustomTitle(title, colour, 0, false, null);
	}
	
	/**
	 * Replaces the platform title with a custom view. That view is either a centred TextView, or,
	 * with editTextField, a search field whose text changes go to callback. colour and hintColour
	 * are resource ids, and hintColour is only read for the search field.
	 */
	@SuppressLint("RtlHardcoded")
	public void setCustomTitle(String title, int colour, int hintColour, boolean editTextField, final ActionBarEditTextListener callback){
		if(actionBar != null){
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			if(!editTextField){
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				// set the text size
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_size));
				// keep the text on a single line
				tv.setSingleLine(true);
				// set the padding left
				tv.setPadding((int)context.getResources().getDimension(R.dimen.action_bar_title_margin_left), 0, 0, 0);
				// set the text colour
				tv.setTextColor(context.getResources().getColor(colour));
				// set the custom font
				tv.setTextAppearance(context.getApplicationContext(), R.style.boldText);
				if(title != null){
					// set the title
					tv.setText(title);
				}
				// set the title custom view
				actionBar.setCustomView(tv);
			}else{
				// create a relative layout view
				RelativeLayout rl = new RelativeLayout(context);
				rl.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
				rl.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.find_address_screen_edit_text_drawable_padding), 0);
				
				EditText tv = new EditText(context);
				// id used to place the bar below the text field
				tv.setId(1000);
				// These params are replaced by lp when the field is added to the RelativeLayout
				// below.
				tv.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				// set the text size
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_size));
				// keep the text on a single line
				tv.setSingleLine(true);
				// remove the default background of an android edittext
				tv.setBackgroundResource(0);
				// set the padding left
				tv.setPadding((int)context.getResources().getDimension(R.dimen.action_bar_title_margin_left), 0, 0, 0);
				// set the text colour
				tv.setTextColor(context.getResources().getColor(colour));
				// the hint text colour
				tv.setHintTextColor(context.getResources().getColor(hintColour));
				// set the custom font
				tv.setTextAppearance(context.getApplicationContext(), R.style.boldText);
				// add the search icon
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_icon, 0);
				// set the drawable padding
				int drawablePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.find_address_screen_edit_text_drawable_padding), context.getResources().getDisplayMetrics());
				tv.setCompoundDrawablePadding(drawablePadding);
				
				if(title != null){
					// set the title
					tv.setHint(title);
				}
				
				// Only onTextChanged forwards. The callback receives the whole current text on
				// every change, not just the edited part.
				tv.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(callback != null){
							callback.onTextChanged(s.toString());
						}
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				// add the title text view
				rl.addView(tv, lp);
				
				// Height is 2 raw pixels, not density scaled, at full width.
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2));
				// below the textfield
				lp1.addRule(RelativeLayout.BELOW, tv.getId());
				// set a margin to the top
				lp1.setMargins(0, (int)context.getResources().getDimension(R.dimen.find_address_screen_edit_text_margin_bottom), 0, 0);
				// the bar below the text field
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.color.general_text_color_red);
				// add the imageview
				rl.addView(iv, lp1);
				
				tv.requestFocus();
				
				// set the title custom view
				actionBar.setCustomView(rl);
			}
		}
	}
	
	/**
	 * Receives the search field's full text on every change.
	 */
	public interface ActionBarEditTextListener{
		public void onTextChanged(String text);
	}
}
