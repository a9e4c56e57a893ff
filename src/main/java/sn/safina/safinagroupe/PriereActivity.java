/*
 * Fetches prayer entries from a REST service, stores each in a local database through PriereData,
 * then reads the stored rows back and lists them in a vertical RecyclerView. onCreateView opens
 * the database, empties any stored rows and starts getApi, whose callback fills the table and
 * attaches the adapter. A registration broadcast receiver is attached in onResume and detached in
 * onPause when one is set. getNetworkStatus and getItemsWidth derive a connection state and a
 * pixel width from preferences and display metrics.
 */
package sn.safina.safinagroupe;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.safina.safinagroupe.adapter.PriereGridAdapter;
import sn.safina.safinagroupe.db.models.PriereData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.RestClientPriere;
import sn.safina.safinagroupe.rest.priere.Priere;
import sn.safina.safinagroupe.rest.priere.PriereResponse;
import sn.safina.safinagroupe.rest.service.PriereApi;

public class PriereActivity extends Fragment {

    private Fragment mPf;
    public FragmentManager mFragmentManager;
    private Fragment mEf;
    private Fragment mLf;
    public StrHDPreferences.APP_STATUS mAppState;
    private ErrorFragment mErrorFragment;

    private ActionBar mActionBar;

    private String mNetworkPref;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * The rows last read from the database; replaced after each successful fetch and handed to the
     * adapter.
     */
    private ArrayList<Priere> Channels = new ArrayList<Priere>();
    private List<Priere> channelsList;
    private PriereData channelSource;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.priere_fragment, container, false);
        mFragmentManager = getFragmentManager();
        // The data source is opened here, and again by the callback before its inserts and reads,
        // since onPause may close it first.
        channelSource = new PriereData(getContext());
        channelSource.open();
        Channels = channelSource.getAllPrograms();

        // Both branches fetch; a non-empty table is cleared first so new entries replace the old
        // rows instead of adding beside them.
        final int DBCountResult = Channels.size();
        if (DBCountResult > 0){
            channelSource.emptyProgram();
            getApi();
        }else{
            getApi();
        }
        // The fragment instance survives configuration changes.
        setRetainInstance(true);

        return v;

    }


    /**
     * Returns at once; storing and display happen only inside the Retrofit callback.
     */
    public void getApi(){

        final PriereApi api = RestClientPriere.getRestClient();


        api.getPriere(new Callback<PriereResponse>() {
            @Override
            public void success(PriereResponse priereResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();

                channelsList = priereResponse.getPrieres();

                Log.e("**************", channelsList.toString());

                // Each entry is copied into a fresh Priere holding only name, date and logo, then
                // inserted as one row.
                for (int i=0; i<channelsList.size(); i++){
                    Priere tmp = new Priere();
                    tmp.setNompriere(channelsList.get(i).getNompriere());
                    tmp.setDatepriere(channelsList.get(i).getDatepriere());
                    tmp.setLogo(channelsList.get(i).getLogo());


                    channelSource.createProgram(tmp);
                }

                // Reloading from the database means the list shows the stored rows; the
                // RecyclerView is found through the host activity, so the layout must be attached.
                Channels = channelSource.getAllPrograms();

                // Get a reference to the RecyclerView
                RecyclerView mRecyclerView = (RecyclerView)getActivity().findViewById(R.id.recyclerViewMain12);
                mRecyclerView.setHasFixedSize(true);

                // Use a LinearLayoutManager with default vertical orientation
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                // The adapter gets the reloaded list; unlike the dialog-based screens, no tap
                // listener is added here.
                PriereGridAdapter mAdapter = new PriereGridAdapter(getActivity(),Channels);
                mRecyclerView.setAdapter(mAdapter);


            }

            // A failure only shows a message; the list stays without an adapter.
            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Pixel width as 150 × density factor × screen-size factor; an xxhdpi normal screen gives 150
     * × 3 × 1 = 450.
     */
    private int getItemsWidth(){
        //Desired gridItem width
        double itemWidth = 150;
        //Get display metrics
        DisplayMetrics metrics = new DisplayMetrics();

        //Calculate the grid item width
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //Screen accurate density ( DENSITY_XHIGH, DENSITY_XXHIGH, DENSITY_HIGH...)
        int density = metrics.densityDpi;
        double enlarge, screenEnlarge;

        //Depending on the screen size. Larger screens -> wider items
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenEnlarge = 0.75;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenEnlarge = 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenEnlarge = 1.5;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenEnlarge = 2;
                break;
            default:
                screenEnlarge = 1;
                break;
        }

        //Level of enlargement of the grid items. Depending on the screen density
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                enlarge = 0.75;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                enlarge = 1;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                enlarge = 1.5;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                enlarge = 2;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                enlarge = 3;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                enlarge = 4;
                break;
            default:
                enlarge = 1;
                break;
        }

        //Final grid item width
        double width = (itemWidth * enlarge) * screenEnlarge;
        // Truncation drops fractions, so a low-density small screen yields 84 from 84.375.
        return (int) width;
    }

    /**
     * Reloads networkPrefs from the default preferences; both parameters go unused and the field
     * is null until this runs.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    /**
     * Check the network status
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {

        // Stays false unless the current connection matches the preference: 1 Wi-Fi only, 2 mobile
        // only, 3 anything connected.
        boolean networkRes = false;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());

        //If network preference is not set, assume only Wi-Fi is allowed.
        int userPref = 0;
        if (mNetworkPref == null) {
            userPref = 1;
        } else {
            // Non-numeric text throws NumberFormatException here; numbers outside 1 to 3 match no
            // case.
            userPref = Integer.valueOf(mNetworkPref);
        }

        switch (userPref) {
            case 1:
                if (networkStatus == NetworkUtil.networkType.TYPE_WIFI)
                    networkRes = true;
                break;
            case 2:
                if (networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
                    networkRes = true;
                break;
            case 3:
                if (networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED)
                    networkRes = true;
                break;
        }

        //If it's not connected based on the user pref, always return not_connected.
        StrHDPreferences.NETWORK_STATUS status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        // Preference 1 with only mobile data yields GSM_AVAILABLE below; preference 3 on Wi-Fi
        // yields CONNECTED.
        if (networkRes) {
            status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        }
		/*
		 * If it's not connected for the user pref but mobile data is on, report GSM as available.
		 */
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE) {
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }

        return status;
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The menu_main items are added after the items super supplies.
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                // Launches the preferences screen, then still returns the superclass result.
                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {

        // Registration and removal sit in onResume and onPause under the same null check, so the
        // receiver for "registrationComplete" broadcasts is attached only while the fragment is
        // resumed.
        if (mRegistrationBroadcastReceiver  != null){
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver ,new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }



    @Override
    public void onStop() {
        // Closes the data source opened in onCreateView, as onPause and onDestroy also do.
        channelSource.close();

        super.onStop();
    }

    @Override
    public void onPause() {
        channelSource.close();

        if (mRegistrationBroadcastReceiver  != null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        channelSource.close();
        super.onDestroy();
    }

}
