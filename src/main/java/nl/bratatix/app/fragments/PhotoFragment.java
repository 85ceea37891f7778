/*
 * Lets the user attach a photo to the current booking by taking one with the camera, picking one
 * from the gallery, or clearing the choice. The chosen URI is held in fileUri and displayed
 * through Picasso. It is copied into the Booking singleton only when the user presses next, just
 * before the host is asked to show AvailabilityFragment. The host activity must implement
 * OnFragmentCallback, which also receives the screen title on every resume.
 */
package nl.bratatix.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import nl.bratatix.app.R;
import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.interfaces.OnFragmentCallback;
import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.utils.ActivityUtils;
import nl.bratatix.app.utils.CameraUtils;

public class PhotoFragment extends Fragment implements View.OnClickListener{
	
	private OnFragmentCallback mCallback;
	
	private TextView takePhoto;
	private TextView choosePhoto;
	private TextView removePhoto;
	private ImageView photo;
	
	/**
	 * The photo currently shown, which is stored on next; null when nothing has been chosen or
	 * after removal.
	 */
	private Uri fileUri;
	// Where the camera writes; it becomes fileUri only once the camera returns a photo.
	private Uri cameraUri;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Fails at attach time, rethrowing with the activity's name, rather than later when a
			// callback is first needed.
			mCallback = (OnFragmentCallback) activity;
	    } catch (ClassCastException e) {
	      throw new ClassCastException(activity.toString() + " must implement OnFragmentCallback");
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onOptionsItemSelected to receive the home and next actions.
		setHasOptionsMenu(true);
		// The camera app may outlive this screen, so the pending file comes back with it.
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("camera_uri");
		}
		
		GoogleAnalyticsManager.trackString("Booking Photo Picker", getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_photo, container, false);
		
		initialize(v);
		
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps a pending camera file across recreation; fileUri itself is not saved.
		outState.putParcelable("camera_uri", cameraUri);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Tells the host which title to show each time the screen becomes visible.
		if(mCallback!=null)mCallback.onFragmentLoaded(getString(R.string.actionbar_photo_title), 3003);
	}
	
	protected void initialize(View view) {
		takePhoto = (TextView)view.findViewById(R.id.takePhoto);
		takePhoto.setOnClickListener(this);
		choosePhoto = (TextView)view.findViewById(R.id.choosePhoto);
		choosePhoto.setOnClickListener(this);
		removePhoto = (TextView)view.findViewById(R.id.removePhoto);
		removePhoto.setOnClickListener(this);
		photo = (ImageView)view.findViewById(R.id.photo);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		 	case android.R.id.home:
        		popFragment();
        	break;
	        case R.id.action_next:
	        	// With no photo chosen, Booking keeps whatever photo it already held, and the flow
	        	// still moves on.
	        	if(fileUri != null){
	        		Booking.getInstance().setPhoto(fileUri);
				}
				
	        	if(mCallback != null)mCallback.onNewFragment(new AvailabilityFragment());
	        break;
	        default:
	            return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == takePhoto.getId()){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The output file is created before launch because the camera writes to the URI passed
			// in EXTRA_OUTPUT.
			cameraUri = CameraUtils.getOutputMediaFileUri(CameraUtils.MEDIA_TYPE_IMAGE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, 2001);
		}else if(v.getId() == choosePhoto.getId()){
			Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 2002);
			// Runs the slide-in transition right after the gallery is launched.
			ActivityUtils.openAnimationFromRight(getActivity());
		}else if(v.getId() == removePhoto.getId()){
			photo.setImageBitmap(null);
			// Clearing fileUri means that pressing next will not overwrite Booking's photo.
			fileUri = null;
			removePhoto.setTextColor(getResources().getColor(R.color.photo_screen_remove_photo_text_color));
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2001 = camera capture, 2002 = gallery pick
		if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                // The image comes from cameraUri, not from data, since the camera was told where
                // to write; the checks below only log which values came back null.
                fileUri = cameraUri;
                try {
					if(fileUri == null){
						Logger.info("FILE URI", "NULL");
					}
					if(data != null && data.getData() == null){
						Logger.info("data.getData()", "NULL");
					}else if(data != null){
						Logger.info("data.getData()", data.getData().toString());
					}else{
						Logger.info("data", "NULL");
					}
                	
					Picasso.with(getActivity())
					.load(fileUri.toString())
					.fit()
					.centerCrop()
					.into(photo, new Callback(){

						@Override
						public void onSuccess() {
							// A successful load marks the remove button as active by turning it
							// red.
							removePhoto.setTextColor(getResources().getColor(R.color.general_text_color_red));
						}

						@Override
						public void onError() {
							
						}
						
					});
        		} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }else if (requestCode == 2002 && resultCode == Activity.RESULT_OK){
        	// Reached only for a gallery result of RESULT_OK; a cancelled result for either
        	// request leaves fileUri and the shown image unchanged.
        	try {
        		// The gallery returns the picked image's content URI in the result intent.
        		fileUri = data.getData();

        		Picasso.with(getActivity())
        				.load(fileUri.toString())
        				.fit()
        				.centerCrop()
        				.into(photo, new Callback(){

        					@Override
        					public void onSuccess() {
        						removePhoto.setTextColor(getResources().getColor(R.color.general_text_color_red));
        					}

        					@Override
        					public void onError() {
								
							}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	private void popFragment(){
		// Any exception while popping the back stack is printed and ignored.
		try{ getActivity().getSupportFragmentManager().popBackStack(); }catch(Exception e){e.printStackTrace();}
	}
}
