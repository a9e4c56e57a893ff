/*
 * Shows a program list inside a fragment and keeps a local LundiDataSource store as its cache.
 * onCreateView first checks the live network against the stored "networkPrefs" choice. If that
 * check passes, it shows the stored rows in its own recyclerViewMain3, or fetches them with
 * lundiApi when the store is empty, saves each one and reads the store back. If the check fails,
 * initErrorFragment swaps an ErrorFragment into containerMain in place of the "list" and "player"
 * fragments, as it does when the fetch fails, and that fragment calls back here for retry or
 * settings. loadList, from onCreateView or a retry, opens the store, the fetch callback opens it
 * again, and pause, stop and destroy each close it.
 */
package sn.telecom.excafstreaming;

import android.app.ProgressDialog;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.adapter.ListChannels;
import sn.telecom.excafstreaming.adapter.LundiGridAdapter;
import sn.telecom.excafstreaming.db.models.LundiDataSource;
import sn.telecom.excafstreaming.fragment.ErrorFragment;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.Lundi.Lundi;
import sn.telecom.excafstreaming.rest.Lundi.LundiResponse;
import sn.telecom.excafstreaming.rest.RestClientLundi;
import sn.telecom.excafstreaming.rest.service.lundiApi;

/**
 * guide tv
 */
public class LundiProgram extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {

    private ListChannels adapter;
    private GridView gridView;
    private String mNetworkPref;
    public FragmentManager mFragmentManager;
    /**
     * Set from the tags "list", "player" and "error" each time an error transaction or a retry
     * looks them up, so they hold whatever was attached at that moment.
     */
    private Fragment mLf, mPf, mEf;
    private ErrorFragment mErrorFragment;
    /**
     * Set to ERROR whenever the error fragment is shown; no shown path moves it back to another
     * state.
     */
    public StrHDPreferences.APP_STATUS mAppState;
    /**
     * Starts as an empty list and is replaced by each getAllPrograms() read, so it always reflects
     * the store rather than the raw response.
     */
    private ArrayList<Lundi> Channels = new ArrayList<Lundi>();
    private List<Lundi> channelsList;
    /**
     * Stays null until loadList runs on a CONNECTED path, which is why the lifecycle methods
     * check for null before closing it.
     */
    private LundiDataSource channelSource;
    ProgressDialog pDialog;
    private ActionBar mActionBar;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lundi_fragment, container, false);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        pref.registerOnSharedPreferenceChangeListener(this);
        // Must be read before getNetworkStatus() runs, because that method parses it; null there
        // means choice 1 (Wi-Fi only).
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);
        mFragmentManager = getFragmentManager();
        gridView = (GridView) v.findViewById(R.id.gridView1);
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();
        // Adapter Data loads



        if (cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            loadList(v);
        } else if (cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE) {
            errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        } else {
            errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }
        // Keeps this fragment instance, with its fields and open store, across configuration
        // changes instead of rebuilding it.
        setRetainInstance(true);
        return v;

    }

    /**
     * Shows the stored schedule in v's recyclerViewMain3, or fetches it when the store is empty.
     */
    private void loadList(View v) {
        // The store is created and opened only on the connected path; getApi() writes through
        // this same instance, so it has to be open before the fetch starts.
        channelSource = new LundiDataSource(getContext());
        channelSource.open();
        Channels = channelSource.getAllPrograms();
        int DBCountResult = Channels.size();
        if (DBCountResult > 0) {
            // Looked up in this fragment's own view, which onCreateView has not attached to
            // the activity yet.
            RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewMain3);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            RecyclerView.Adapter<LundiGridAdapter.ViewHolder> mAdapter = new LundiGridAdapter(getActivity(), Channels);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            // An empty store triggers the network fetch; the list then appears asynchronously
            // once the callback fills the store.
            getApi();
        }
    }

    /**
     * Shows a modal progress dialog that the back key cannot close because setCancelable(false) is
     * set, so the code that calls this is responsible for dismissing pDialog.
     */
    public void download() {
        pDialog = new ProgressDialog(getContext());
        pDialog.setTitle("Excaf Streaming");
        pDialog.setMessage("Chargement...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

}

    /**
     * Starts an asynchronous request; on success each entry is written through channelSource, so
     * that source must exist when the response arrives, which opens it again.
     */
    public void getApi() {
        lundiApi api = RestClientLundi.getRestClient();
        api.getLundi(new Callback<LundiResponse>() {

            @Override
            public void success(LundiResponse lundiResponse, Response response) {
                // The page may have closed before the answer came; a pause closed the store.
                if (!isAdded()) return;
                channelSource.open();
                // The entries sit under getEmbedded().getLundi() in the response; an empty list
                // stores nothing and shows an empty adapter.
                channelsList = lundiResponse.getEmbedded().getLundi();
                Log.e("**************", channelsList.toString());
                for (int i = 0; i < channelsList.size(); i++) {
                    // Only title, channel, logo, start time and end time are copied into a fresh
                    // object, so no other state of the response objects reaches createProgram.
                    Lundi tmp = new Lundi();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setChaine(channelsList.get(i).getChaine());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    channelSource.createProgram(tmp);
                }
                // Rereads the whole store so the adapter shows exactly what was persisted,
                // including rows that were already there before this fetch.
                Channels = channelSource.getAllPrograms();

                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain3);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.Adapter<LundiGridAdapter.ViewHolder> mAdapter = new LundiGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);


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
     * Creates the ErrorFragment and registers this fragment as its listener only once, on the
     * first error; later errors reuse it and only change its error type.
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

        // The list and player fragments are taken out in the same transaction so that only the
        // error view remains in the container.
        if (mLf != null && mLf.isAdded())
            ft.remove(mLf);

        if (mPf != null && mPf.isAdded())
            ft.remove(mPf);

        // If an "error" fragment is already added it is just shown again; otherwise it is added
        // under that tag, which lets later lookups and onRetryListener find it.
        if (mEf != null && mEf.isAdded()) {
            ft.show(mEf);
        } else {
            // The back-stack entry lets a back press undo this whole transaction, including the
            // removals above.
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }
        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();

    }

    private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
        initErrorFragment(errorType);
    }


    /**
     * Does nothing unless the network check now returns CONNECTED; only then is the "error"
     * fragment removed and the list loaded as onCreateView's connected path does.
     */
    @Override
    public void onRetryListener() {

        if (getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            mEf = mFragmentManager.findFragmentByTag("error");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();
            loadList(getView());
        }
    }

    /**
     * Opens StrHDPreferencesActivity; a change saved there reaches mNetworkPref through
     * onSharedPreferenceChanged.
     */
    @Override
    public void onConfigListener() {
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    /**
     * Turns the stored choice plus the actual connection into one status: 1 accepts Wi-Fi only, 2
     * accepts mobile only, 3 accepts any connection, and any other number accepts nothing. A
     * stored value that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = true;
        StrHDPreferences.NETWORK_STATUS status;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());
        int userPref = (mNetworkPref == null) ? 1 : Integer.valueOf(mNetworkPref);

        switch (userPref) {
            case 1:
                networkRes = (networkStatus == NetworkUtil.networkType.TYPE_WIFI);
                break;
            case 2:
                networkRes = (networkStatus == NetworkUtil.networkType.TYPE_MOBILE);
                break;
            case 3:
                networkRes = (networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED);
                break;
            default:
                networkRes = false;
        }
        status = (networkRes) ? StrHDPreferences.NETWORK_STATUS.CONNECTED : StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        // GSM_AVAILABLE means a mobile link exists but the choice rejected it; for example, choice
        // 1 on mobile gives GSM_AVAILABLE, while choice 2 on Wi-Fi gives NOT_CONNECTED.
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE) {
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }
        return status;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates menu_main into the context menu through the activity's MenuInflater, after the
        // superclass has had its turn.
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the preference screen, then still falls through to the superclass, whose
            // result is what gets returned.
            case R.id.action_settings:
                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Scales a base width of 150 by a density factor and a screen-size factor; for example, XHIGH
     * (2.0) on a LARGE screen (1.5) gives 150 × 2.0 × 1.5 = 450.
     */
    private int getItemsWidth() {
        double sx, itemWidth;
        itemWidth = 150;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        double screenEnlarge;
        // The mask keeps only the size bits of screenLayout so the switch can compare it to the
        // SIZE constants.
        int screenLayout = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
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

        // Densities not listed here, such as the in-between buckets, fall to the default factor
        // 1.0 instead of being rounded to the nearest bucket.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                sx = 0.75;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                sx = 1.0;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                sx = 1.5;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                sx = 2.0;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                sx = 3.0;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                sx = 4.0;
                break;
            default:
                sx = 1.0;
                break;
        }

        itemWidth = itemWidth * sx * screenEnlarge;

        // The cast drops any fraction, so a product like 112.5 (LOW 0.75 × NORMAL 1.0 × 150)
        // becomes 112.
        return (int) itemWidth;
    }

    @Override
    public void onResume() {
        // Registers only when a receiver exists, for the "registrationComplete" action; onPause
        // unregisters it, which keeps the two calls paired.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager
                    .getInstance(getContext())
                    .registerReceiver(mRegistrationBroadcastReceiver,
                            new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }

    /*Cette method permet d'effectuer les tache lorsque l'utilisateur fermer
        l'application (Nettoyer les ressources etc..
        @method on Stop*/
    @Override
    public void onStop() {
        if (channelSource != null) {
            channelSource.close();
        }
        super.onStop();
    }

    /*Cette method permet d'effectuer les tache lorsque l'utilisateur quitte
        l'application (Nettoyer les ressources etc..s*/
    @Override
    public void onPause() {
        // The store is closed here and again in onStop and onDestroy; loadList and the fetch
        // callback open it.
        if (channelSource != null) {
            channelSource.close();
        }
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager
                    .getInstance(getContext())
                    .unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }
    /*Cette method permet d'effectuer les tache lorsque l'utilisateur quitte
        l'application (Nettoyer les ressources etc..*/
    @Override
    public void onDestroy() {
        if (channelSource != null) {
            channelSource.close();
        }
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

}
