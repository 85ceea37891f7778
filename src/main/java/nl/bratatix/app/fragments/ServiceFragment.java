/*
 * Lets the user pick a price category as one step of a booking flow. The host activity must
 * implement OnFragmentCallback. It receives the title on resume, a CommentFragment when a category
 * is tapped, and a dismiss call when Home is pressed. Each time the view is created, the list
 * starts empty and categories are fetched asynchronously. handleGetCategoriesResponse then sorts
 * them, appends an extra "other" entry and swaps in a new adapter. Choices are written to the
 * shared Booking instance, and Home clears them again. If the error dialog is dismissed while no
 * categories are loaded, the BookingActivity is closed.
 */
package nl.bratatix.app.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import nl.bratatix.app.BookingActivity;
import nl.bratatix.app.R;
import nl.bratatix.app.adapters.ServiceAdapter;
import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.interfaces.ErrorDialogCallback;
import nl.bratatix.app.interfaces.OnFragmentCallback;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.PriceCategory;
import nl.bratatix.app.networking.ApiExecutor;
import nl.bratatix.app.networking.ApiHandler;
import nl.bratatix.app.networking.response.PriceCategoriesResponse;
import nl.bratatix.app.uihelper.ErrorDialog;
import nl.bratatix.app.utils.Sort;

public class ServiceFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        ApiHandler.GetPriceCategoriesResponse, ErrorDialogCallback {

    /**
     * Host activity, cast in onAttach; a host that does not implement the interface fails there
     * with a ClassCastException that names it.
     */
    private OnFragmentCallback mCallback;
    /**
     * Backs both the adapter and onItemClick, so a position in the list indexes straight into it.
     */
    private ArrayList<PriceCategory> array;
    private ListView list;
    private ServiceAdapter adapter;

    /**
     * Task of the running request, kept so that onDestroy can cancel it.
     */
    private AsyncTask<?, ?, ?> processing;

    private ProgressBar progressBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            mCallback = (OnFragmentCallback) activity;

        } catch (ClassCastException e) {
            // Rethrown with the activity's name so that the cause is clear from the message.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentCallback");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the Home item.
        setHasOptionsMenu(true);

        GoogleAnalyticsManager.trackString("Service Details", getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_service, container,
                false);

        initialize(view);

        // The request runs every time the view is created, including when the fragment comes back
        // from the back stack, and not only when nothing is loaded.
        executeGetPriceCategories();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mCallback != null) {
            // Sent on each resume so that the host updates its title whenever this fragment comes
            // back to the front.
            mCallback.onFragmentLoaded(
                    getString(R.string.actionbar_service_title),
                    3001);
        }

    }

    protected void initialize(View view) {


        // Stays empty until the response arrives, so the list shows nothing and onDismiss treats
        // this state as no data.
        array = new ArrayList<>();

        list = (ListView) view.findViewById(R.id.list);
        list.setOnItemClickListener(this);
        adapter = new ServiceAdapter(getActivity(), array);
        list.setAdapter(adapter);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        int id = item.getItemId();
        if (id == android.R.id.home) {

            // Going back clears the category chosen in this step, so the booking keeps no
            // selection from a screen the user has left.
            Booking.getInstance().setPrice_category(null);
            Booking.getInstance().setCategory_name(null);

            if (mCallback != null) {
                mCallback.onDismiss();
            }

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position indexes array directly because the adapter was built on this same list.
        Booking.getInstance().setPrice_category(array.get(position).getId());
        Booking.getInstance().setCategory_name(array.get(position).getTitle());

        if (mCallback != null) {
            mCallback.onNewFragment(new CommentFragment());
        }

    }


    @Override
    public void handleGetCategoriesResponse(
            PriceCategoriesResponse response) {
        hideProgressBar();

        if (response != null) {
            // A non-200 response shows the dialog, which reports back to onDismiss; a null
            // response only hides the progress bar.
            if (response.getStatusCode() != 200) {

                ErrorDialog dialog = new ErrorDialog(getActivity(),
                        response, this);

                dialog.show();

            } else {


                array = response.getPriceCategories();

                array = Sort.sortPriceCategories(array);
                // The extra entry has only its title set, from the general_other string, and it is
                // appended after sorting so it ends up last.
                if (array != null) {
                    PriceCategory pc = new PriceCategory();
                    pc.setTitle(getString(R.string.general_other));
                    array.add(pc);

                }
                // A new adapter is needed because array now refers to a different list than the
                // one the first adapter was given.
                adapter = new ServiceAdapter(getActivity(), array);
                list.setAdapter(adapter);

            }



        }
    }

    private void executeGetPriceCategories() {
        showProgressBar();

        processing = ApiExecutor.executeGetPriceCategories(getActivity(), this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (processing != null) {
            processing.cancel(true);
        }

    }

    @Override
    public void onDismiss() {
        // After a failed load this sees the empty list from initialize and closes; after a
        // successful load, the appended entry keeps the size above zero, so the screen stays open.
        if (array == null || array.size() == 0) {
            if (getActivity() instanceof BookingActivity) {
                ((BookingActivity) getActivity()).close();
            }


        }
    }

    protected void showProgressBar() {
        // Show Progress Bar
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        // Hide Progress Bar
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

}
