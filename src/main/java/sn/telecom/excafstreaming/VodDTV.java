/*
 * Shows a list of video-on-demand items inside a tab, provided the current connection matches the
 * user's network preference. onCreateView checks the network through getNetworkStatus and, if the
 * check passes, opens the VodData store and clears it. It then calls getApi, whose asynchronous
 * callback saves each received item, reads the rows back and binds them to the RecyclerView. If
 * the check or the fetch fails, initErrorFragment swaps in an ErrorFragment, which calls back into
 * onRetryListener or onConfigListener. The lifecycle methods close the store whenever it was
 * opened.
 */
package sn.telecom.excafstreaming;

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

import sn.telecom.excafstreaming.adapter.VodGridAdapter;
import sn.telecom.excafstreaming.db.models.VodData;
import sn.telecom.excafstreaming.fragment.ErrorFragment;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClientVod;
import sn.telecom.excafstreaming.rest.service.vodApi;
import sn.telecom.excafstreaming.rest.vod.Vod;
import sn.telecom.excafstreaming.rest.vod.VodResponse;
import sn.telecom.excafstreaming.util.RecyclerItemClickListener;

public class VodDTV extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {
    private List<Vod> channelsList;
    /**
     * Rows read back from the VodData store. This list is handed to VodGridAdapter, and the click
     * listener indexes into this same list, so adapter positions and list positions match.
     */
    private ArrayList<Vod> Channels = new ArrayList<>();
    /**
     * Stays null unless onCreateView found a CONNECTED status; the success callback in getApi
     * writes through it and opens it again, so it must exist before getApi runs.
     */
    private VodData channelSource;
    public FragmentManager mFragmentManager;
    public StrHDPreferences.APP_STATUS mAppState;
    private ErrorFragment mErrorFragment;



    private Fragment mLf;
    private Fragment mPf;
    private Fragment mEf;
    /**
     * Raw value of the "networkPrefs" preference, or null when it is unset; getNetworkStatus
     * parses it.
     */
    private String mNetworkPref;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ActionBar mActionBar;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vod_fragment, container, false);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Registering here keeps mNetworkPref current through onSharedPreferenceChanged after this
        // first read.
        pref.registerOnSharedPreferenceChangeListener(this);
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);
        mFragmentManager = getFragmentManager();
        // mNetworkPref was read just above; getNetworkStatus depends on it, so the two lines must
        // stay in this order.
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();

        if (cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            channelSource = new VodData(getContext());
            channelSource.open();
            Channels = channelSource.getAllPrograms();
            int DBCountResult = Channels.size();

            // Both branches end in getApi; a non-empty table is emptied first so the items about
            // to be inserted are not added next to the previous copy.
            if (DBCountResult>0){
                channelSource.emptyProgram();
                getApi();
            }
            else{
                getApi();
            }
        } else if (cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE) {
            errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        } else {
            errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }
        // The fragment instance is kept across configuration changes, so its fields survive a
        // rotation.
        setRetainInstance(true);

        return v;
    }

    /**
     * Runs an asynchronous request, and results arrive only through the callback. The callback
     * uses channelSource, so it may only be called once the store exists.
     */
    public void getApi(){
        vodApi api = RestClientVod.getRestClient();
        api.getVod(new Callback<VodResponse>() {
            @Override
            public void success(VodResponse vodResponse, Response response) {
                // The page may have closed before the answer came; a pause closed the store.
                if (!isAdded()) return;
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                channelsList = vodResponse.getEmbedded().getVod();
                Log.e("**************", channelsList.toString());
                // Copies the title, logo, description, time and link of each received item into a
                // fresh Vod and inserts it. Only these five fields reach the store.
                for (int i = 0; i < channelsList.size(); i++) {

                    Vod tmp = new Vod();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setHeure(channelsList.get(i).getHeure());
                    tmp.setLink(channelsList.get(i).getLink());
                    channelSource.createProgram(tmp);
                }
                // Re-reads the store so that the adapter shows the rows as stored rather than the
                // response objects.
                Channels = channelSource.getAllPrograms();
                // Looks the view up through the activity, so the fragment must still be attached
                // when the response arrives.
                final RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain5);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.Adapter<VodGridAdapter.ViewHolder> mAdapter = new VodGridAdapter(getActivity(), Channels );
                mRecyclerView.setAdapter(mAdapter);

                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        // The position comes from the RecyclerView and indexes the same Channels
                        // list the adapter was built with.
                        String url = Channels.get(position).getLink();
                        Intent myIntent = new Intent( getContext(), VodPlayer.class);
                        // VodPlayer receives the item's link under the extra key "Code".
                        myIntent.putExtra("Code", url);
                        startActivity(myIntent);
                    }
                })) ;

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
                else
                    errorDisplay(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
            }
        });

    }



    /**
     * Marks the app state as ERROR and reuses one ErrorFragment, created and registered for
     * callbacks only once, with its error type updated on each call.
     */
    private void initErrorFragment(StrHDPreferences.APP_ERROR errorType) {
        mAppState = StrHDPreferences.APP_STATUS.ERROR;

        if (mErrorFragment == null) {
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }
        mErrorFragment.setErrorType(errorType);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");
        // The list and player fragments are found by tag and removed only if they are currently
        // added; either may be absent.
        if(mLf != null && mLf.isAdded()) ft.remove(mLf);
        if(mPf != null && mPf.isAdded()) ft.remove(mPf);
        // If an error fragment is already added, it is only shown. Otherwise this instance is
        // added under the "error" tag and the transaction goes on the back stack, so Back undoes
        // the add.
        if(mEf != null && mEf.isAdded()) {
            ft.show(mEf);
        }
        else {
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }
        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }
    /**
     * Method use to display network error message
     */
    private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
        initErrorFragment(errorType);
    }

    @Override
    public void onRetryListener() {
        // Once the connection passes getNetworkStatus, removes the error fragment and loads the
        // list as onCreateView's connected path does; in any other state, retrying does nothing.
        if (getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            mEf = mFragmentManager.findFragmentByTag("error");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();
            channelSource = new VodData(getContext());
            channelSource.open();
            channelSource.emptyProgram();
            getApi();
        }
    }

    @Override
    public void onConfigListener() {
        // Opens the preferences screen, where the user can change "networkPrefs".
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }


    /**
     * Compute size of programGridAdapter's item
     * @return the width of each gridAdapter item
     */
    private int getItemsWidth() {
        // The result is 150 scaled by a density factor and by a screen-size factor. For example,
        // an XHIGH display (2.0) on a LARGE screen (1.5) gives 150 × 2.0 × 1.5 = 450. Densities
        // and sizes not listed count as 1.0.
        double itemWidth = 150.0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        double screenEnlarge;

        // The mask keeps only the size bits of screenLayout, so the other layout flags cannot make
        // the switch miss its cases.
        switch(getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenEnlarge = 0.75;
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenEnlarge = 1.0;
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenEnlarge = 1.5;
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenEnlarge = 2.0;
                break;

            default:
                screenEnlarge = 1.0;
                break;
        }

        double enlarge;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                enlarge = 0.75;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                enlarge = 1.0;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                enlarge = 1.5;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                enlarge = 2.0;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                enlarge = 3.0;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                enlarge = 4.0;
                break;
            default:
                enlarge = 1.0;
        }
        double width = itemWidth * enlarge * screenEnlarge;
        return (int)width;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Rereads "networkPrefs" whatever key changed, so mNetworkPref always holds the latest
        // stored value.
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = true;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());
        // An unset preference counts as 1 (Wi-Fi only). A value that is not a number makes
        // Integer.valueOf throw NumberFormatException, and any number other than 1–3 fails the
        // check through the default branch.
        int userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);
        switch (userPref) {
            case 1: //wifi
                if (networkStatus != NetworkUtil.networkType.TYPE_WIFI) {
                    networkRes = false;
                }
                break;
            case 2: // GSM
                if (networkStatus != NetworkUtil.networkType.TYPE_MOBILE) {
                    networkRes = false;
                }
                break;
            case 3: // Toujours
                if (networkStatus == NetworkUtil.networkType.TYPE_NOT_CONNECTED) {
                    networkRes = false;
                }
                break;
            default:
                networkRes = false;
                break;
        }
        StrHDPreferences.NETWORK_STATUS status = networkRes ?
                StrHDPreferences.NETWORK_STATUS.CONNECTED :
                StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        // A failed check while on mobile data becomes GSM_AVAILABLE rather than NOT_CONNECTED. For
        // example, preference 1 with a mobile connection gives GSM_AVAILABLE, and onCreateView
        // shows the matching error.
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;

        return status;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Inflates the main menu into the context menu each time one is built for a registered
        // view.
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the preferences screen and then falls through to the default handling, whose
            // return value this method returns.
            case R.id.action_settings:
                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Registers for "registrationComplete" only when a receiver has been set; onPause undoes
        // this with the same null check.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }

        super.onResume();
    }

    // channelSource is only opened when a connection was available
    @Override
    public void onStop() {
        if (channelSource != null) {
            channelSource.close();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // The store is closed here and again in onStop and onDestroy; each call is guarded only by
        // the null check.
        if (channelSource != null) {
            channelSource.close();
        }
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (channelSource != null) {
            channelSource.close();
        }
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
