/*
 * Shows a list of events fetched from a REST service and kept in a local EvenData store, but only
 * when the current network matches the user's networkPrefs setting. On view creation it registers
 * for preference changes and reads the setting, then checks the connection. When connected, it
 * opens the store, clears it, fetches and binds the list. Otherwise, or when the fetch fails, it
 * shows an ErrorFragment in the containerMain container, marked as GSM, no-network or server
 * error. The error fragment calls back through onRetryListener and onConfigListener, and
 * channelSource stays null when the connection check fails, which is why the lifecycle methods
 * test it before closing.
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
import android.support.v4.app.FragmentTransaction;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.safina.safinagroupe.adapter.EvenGridAdapter;
import sn.safina.safinagroupe.db.models.EvenData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.RestClientEven;
import sn.safina.safinagroupe.rest.even.Even;
import sn.safina.safinagroupe.rest.even.EvenResponse;
import sn.safina.safinagroupe.rest.service.EvenApi;

/**
 * Listens for preference changes so the network rule stays current, and acts as the
 * ErrorFragment's listener for retry and settings actions.
 */
public class EvenActivity extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {

    private ArrayList<Even> Channels = new ArrayList<Even>();
    private ActionBar mActionBar;
    public FragmentManager mFragmentManager;

    private ErrorFragment mErrorFragment;
    private Fragment mPf, mEf, mLf;
    public StrHDPreferences.APP_STATUS mAppState;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private EvenData channelSource;

    private List<Even> channelsList;
    private String mNetworkPref;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.even_fragment, container, false);

        //Restore shared prefs variables here
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Registering here lets onSharedPreferenceChanged refresh mNetworkPref whenever the
        // setting changes.
        pref.registerOnSharedPreferenceChangeListener(EvenActivity.this);
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);

        mFragmentManager = getFragmentManager();
        // This status decides whether the store is opened and data fetched, or whether an error
        // screen is shown.
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();
        if(cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            // The store is created only in this branch, so channelSource is null whenever the
            // first check did not report CONNECTED.
            channelSource = new EvenData(getContext());
            channelSource.open();


            Channels = channelSource.getAllPrograms();

            int DBCountResult = Channels.size();

            // Existing rows are cleared before fetching, so only the newest response is kept in
            // the store.
            if (DBCountResult > 0) {
                channelSource.emptyProgram();
                getApi();

            } else {

                getApi();
            }
        }
        else if(cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE)
            errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        else
            errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);


        //Make sure fragment is always around during device orientation change
        setRetainInstance(true);
        return v;
    }

    public void getApi(){
        EvenApi api = RestClientEven.getRestClient();
        // The request is asynchronous, and the list is bound only inside success.
        api.getEven(new Callback<EvenResponse>() {
            @Override
            public void success(EvenResponse evenResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();

                channelsList = evenResponse.getEvens();
                Log.e("**************", channelsList.toString());

                // Only title, logo and description are copied into each new Even before it is
                // stored.
                for (int i = 0; i < channelsList.size(); i++) {
                    Even tmp = new Even();

                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());

                    channelSource.createProgram(tmp);
                }

                // The list is read back from the store, so the adapter shows the persisted rows in
                // getAllPrograms order.
                Channels = channelSource.getAllPrograms();
                // The RecyclerView is found through the host activity, which must still be
                // attached when the response arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain11);
                mRecyclerView.setHasFixedSize(true);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.Adapter<EvenGridAdapter.ViewHolder> mAdapter = new EvenGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);

            }


            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // Only transport failures count as no connection; HTTP and conversion errors
                // show the server error.
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
                else
                    errorDisplay(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
            }


        });
    }

    //Error Fragment initialisation
    private void initErrorFragment(StrHDPreferences.APP_ERROR errorType){
        // Marks the app as being in the error state before the error screen is put in place.
        mAppState = StrHDPreferences.APP_STATUS.ERROR;

        // A single ErrorFragment is created lazily and reused, so the listener is registered only
        // once.
        if(mErrorFragment == null){
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }

        mErrorFragment.setErrorType(errorType);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Fragments are found by their "list", "player" and "error" tags, so other code must add
        // them under these tags.
        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        if(mLf != null && mLf.isAdded())
            ft.remove(mLf);

        if(mPf != null && mPf.isAdded())
            ft.remove(mPf);

        // An error fragment that is already added is only shown again. Otherwise a new one is
        // added under the "error" tag and pushed onto the back stack, so pressing Back removes it.
        if(mEf != null && mEf.isAdded()){
            ft.show(mEf);
        }else {
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }

        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();


    }

    /**
     * A single entry point for showing any APP_ERROR.
     */
    private void errorDisplay(StrHDPreferences.APP_ERROR errorType){
        initErrorFragment(errorType);
    }

    //Util for automatically adjusting gridItem for different resolution
    private int getItemsWidth() {

        // Same scaling as the density and screen-size tables below. For example, medium density
        // (1) on an xlarge screen (2) gives 300.
        double itemWidth =150;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        double widthDps;

        double screenMultiplyer;

        //Compute Density multiplyer
        switch(density){
            case DisplayMetrics.DENSITY_LOW:
                screenMultiplyer = 0.75;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                screenMultiplyer = 1;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                screenMultiplyer = 1.5;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                screenMultiplyer = 2;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                screenMultiplyer = 3;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                screenMultiplyer = 4;
                break;
            default:
                screenMultiplyer = 1;
                break;
        }

        //Compute screen size multiplyer
        int screenSize = getResources().getConfiguration().screenLayout;
        screenSize = screenSize & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenMultiplyer *= 0.75;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenMultiplyer *= 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenMultiplyer *= 1.5;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenMultiplyer *= 2;
                break;
            default:
                screenMultiplyer *= 1;
                break;
        }

        // A high density on a normal screen gives 150 × 1.5 × 1 = 225.
        widthDps = itemWidth*screenMultiplyer;

        return (int)widthDps;
    }

    @Override
    public void onRetryListener() {
        // The error fragment is removed only when the current network satisfies the preference;
        // then the store is opened and emptied and the list fetched, as in onCreateView.
        if(getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED){
            // The fragment is looked up again by its tag, so the instance that is actually
            // attached is the one removed.
            mEf = mFragmentManager.findFragmentByTag("error");

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();

            channelSource = new EvenData(getContext());
            channelSource.open();
            channelSource.emptyProgram();
            getApi();
        }
    }

    @Override
    public void onConfigListener() {
        //Goto Settings
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    private StrHDPreferences.NETWORK_STATUS getNetworkStatus(){
        boolean networkRes = true;

        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());

        // When the preference is unset, the rule defaults to Wi-Fi only (1). A value that is not
        // numeric would throw NumberFormatException.
        int userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);

        switch(userPref){
            case 1:
                if (networkStatus == NetworkUtil.networkType.TYPE_WIFI)
                    networkRes = true;
                else
                    networkRes = false;
                break;
            case 2:
                if (networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
                    networkRes = true;
                else
                    networkRes = false;
                break;
            case 3:
                if (networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED)
                    networkRes = true;
                else
                    networkRes = false;
                break;
            default:
                networkRes = false;
                break;
        }

        StrHDPreferences.NETWORK_STATUS status;

        if(networkRes)
            status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        else
            status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;

        // A mobile link rejected by the preference is reported as GSM_AVAILABLE rather than
        // NOT_CONNECTED, which onCreateView turns into the GSM error.
        if(!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;

        return status;
    }

    //Context Menu Callback
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Fills the context menu from menu_main.
        getActivity().getMenuInflater().inflate(R.menu.menu_main,menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            // The settings item opens StrHDPreferencesActivity, and the superclass result is
            // returned in every case.
            case R.id.action_settings:
                //Goto Settings
                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onResume() {

        // The receiver listens for the local "registrationComplete" broadcast, and the
        // registration is paired with the unregister call in onPause.
        if(mRegistrationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));

        super.onResume();
    }

    @Override
    public void onStop() {
        // channelSource only exists when the fragment started with a usable connection
        if (channelSource != null)
            channelSource.close();
        super.onStop();
    }

    @Override
    public void onPause() {
        // The null check covers the case where the connection check failed and no store was
        // opened.
        if (channelSource != null)
            channelSource.close();

        if(mRegistrationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The store may already have been closed in onPause or onStop.
        if (channelSource != null)
            channelSource.close();
        // A closed page stops listening to the settings (registered in onCreateView).
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
