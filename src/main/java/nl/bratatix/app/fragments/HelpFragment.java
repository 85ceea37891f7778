/*
 * Shows one page of a help pager. newInstance stores the page index in the fragment's arguments,
 * onCreate reads it back, and initUI picks the tutorial image and text for that page.
 */
package nl.bratatix.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.bratatix.app.R;

public class HelpFragment extends Fragment {
	
	private int pageIndex = 0;
	
	private ImageView helpImage;
	private TextView helpText;
	
	/**
	 * Passing the index through the arguments lets it survive fragment recreation, where a
	 * constructor parameter would be lost.
	 */
	public static HelpFragment newInstance(int pageIndex) {
		HelpFragment frag = new HelpFragment();
		Bundle args = new Bundle();
		args.putInt("help_page_index", pageIndex);
		frag.setArguments(args);
		
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null){
			pageIndex = getArguments().getInt("help_page_index");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_help, container, false);
		initUI(v);
		setFonts(v);
		
		return v;
	}
	
	public void initUI(View v){
		helpImage = (ImageView)v.findViewById(R.id.helpImage);
		helpText = (TextView)v.findViewById(R.id.helpText);
		
		// Only indexes 0 and 1 have content; any other index leaves the layout's default image and
		// text in place.
		switch(pageIndex){
			case 0:
				helpImage.setImageResource(R.drawable.tutorial_image_1);
				helpText.setText(getString(R.string.help_screen_description_1));
			break;
			case 1:
				helpImage.setImageResource(R.drawable.tutorial_image_2);
				helpText.setText(getString(R.string.help_screen_description_2));
				break;
		}
	}
	
	public void setFonts(View v){
	}
}
