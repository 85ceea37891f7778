/*
 * Shows a list of prices grouped into sections by category. On resume, while no prices are held,
 * it shows the progress bar and starts an asynchronous fetch through ApiExecutor. The result comes
 * back in handleGetPricesResponse, which either shows an error dialog or hands the prices to
 * initList. initList sorts the prices, buckets them by category id and builds a sectioned adapter
 * with one PricesListAdapter per category. Dismissing the error dialog closes the host
 * AdditionalInfoActivity when nothing is listed.
 */
package nl.bratatix.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nl.bratatix.app.AdditionalInfoActivity;
import nl.bratatix.app.R;
import nl.bratatix.app.adapters.PriceListMainAdapter;
import nl.bratatix.app.adapters.PricesListAdapter;
import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.interfaces.ErrorDialogCallback;
import nl.bratatix.app.model.Price;
import nl.bratatix.app.networking.ApiExecutor;
import nl.bratatix.app.networking.ApiHandler;
import nl.bratatix.app.networking.response.PricesResponse;
import nl.bratatix.app.uihelper.ErrorDialog;
import nl.bratatix.app.utils.Sort;

public class PricesFragment extends ListFragment implements
        ApiHandler.GetPricesResponse, ErrorDialogCallback {

    /**
     * Starts empty so that the first onResume starts a fetch; after a load it holds the sorted
     * prices in section order.
     */
    private ArrayList<Price> prices;
    private PricesListAdapter adapter;
    /**
     * Sectioned adapter shown by the list; initList replaces it with a freshly built one, so this
     * field always refers to the latest adapter.
     */
    private PriceListMainAdapter plma;
    /**
     * Maps a category id to that category's prices; LinkedHashMap keeps the sections in the order
     * their first price appears in the sorted list.
     */
    private LinkedHashMap<String, ArrayList<Price>> pricesList;

    /**
     * Task of the running request, kept so that onDestroy can cancel it.
     */
    private AsyncTask<?, ?, ?> processing;

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prices = new ArrayList<>();

        plma = new PriceListMainAdapter(getActivity());

        GoogleAnalyticsManager.trackString("Prices", getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_price, container, false);

        initializeUI(view);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only while nothing is loaded, so coming back to this screen after a successful
        // load reuses the held prices instead of requesting them again.
        if (prices.size() == 0) {
            executeGetPrices();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the empty placeholder before any data arrives; when the view is recreated later,
        // this reattaches whichever adapter initList built last.
        setListAdapter(plma);
    }

    private void initializeUI(View view) {

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    private void showProgressBar() {
        // Show Progress Bar
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // Hide Progress Bar
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void handleGetPricesResponse(PricesResponse response) {
        hideProgressBar();

        if (response != null) {
            // Any status other than 200 is treated as an error, and the dialog reports back to
            // onDismiss; a null response only hides the progress bar and leaves the list as it is.
            if (response.getStatusCode() != 200) {

                ErrorDialog dialog = new ErrorDialog(getActivity(), response,
                        this);

                dialog.show();


            } else {

                prices = response.getPrices();

                initList();

            }

        }

    }

    private void executeGetPrices() {
        showProgressBar();

        processing = ApiExecutor.executeGetPrices(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (processing != null) {
            processing.cancel(true);
        }

    }

    public void initList() {

        if (prices != null) {

            // Sorting happens before grouping, so the sorted order also decides which section
            // comes first.
            prices = Sort.sortPrices(prices);
            plma = new PriceListMainAdapter(getActivity());

            pricesList = new LinkedHashMap<String, ArrayList<Price>>();

            for (Price price : prices) {

                // Example: sorted prices p1 (A), p2 (B), p3 (A) give A -> [p1, p3] and B -> [p2],
                // with A before B.
                ArrayList<Price> p = pricesList.get(price.getCategory().getId());

                if (p == null) {
                    p = new ArrayList<Price>();
                }

                p.add(price);

                // Putting an existing key again keeps its original position in the LinkedHashMap.
                pricesList.put(price.getCategory().getId(), p);
            }


            ArrayList<String> listSections = new ArrayList<String>();
            for (String key : pricesList.keySet()) {
                listSections.add(key);
            }

            // Refilled below in section order, so each price is held once.
            prices = new ArrayList<Price>();
            // Continuing the example, prices becomes [p1, p3, p2], and the adapter gets section A
            // and then section B, each titled by its category id.
            for (int i = 0; i < listSections.size(); i++) {
                ArrayList<Price> listItems = pricesList.get(listSections.get(i));
                if (listItems != null && listItems.size() > 0) {

                    for (Price it : listItems) {
                        prices.add(it);
                    }

                    adapter = new PricesListAdapter(getActivity(), listItems);
                    plma.addSection(listSections.get(i), adapter);
                }
            }


            // Replaces the adapter set in onActivityCreated, so the list shows the new sections.
            setListAdapter(plma);


        }

    }

    @Override
    public void onDismiss() {
        if (getActivity() instanceof AdditionalInfoActivity) {
            // Closes the host only when no section was added, for example after a failed first
            // load; with data on screen, the dialog simply goes away.
            if (plma.getCount() == 0) {
                ((AdditionalInfoActivity) getActivity()).close();
            }
        }
    }
}
