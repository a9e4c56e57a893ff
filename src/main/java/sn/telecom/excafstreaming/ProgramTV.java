/*
 * Shows a list of TV programs. When the user's preferred network is up, it clears the local
 * program table, fetches programs from the REST service, stores each one through ProgramData and
 * binds the stored rows to a RecyclerView. When that network is down or the fetch fails, it swaps
 * in an ErrorFragment tagged "error", removes any "list" or "player" fragment, and receives retry
 * and settings requests back from it. The networkPrefs preference is read at creation and kept
 * current by the preference listener, and getNetworkStatus combines it with the device's current
 * connection type. The ProgramData source is opened in onCreateView, by a retry and by the fetch
 * callback, and closed in onPause, onStop and onDestroy.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.adapter.ProgramGridAdapter;
import sn.telecom.excafstreaming.db.models.ProgramData;
import sn.telecom.excafstreaming.fragment.ErrorFragment;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClient;
import sn.telecom.excafstreaming.rest.modele.Program;
import sn.telecom.excafstreaming.rest.modele.ProgramResponse;
import sn.telecom.excafstreaming.rest.service.channelsApi;

public class ProgramTV extends Fragment  implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {

    /**
     * Programs read back from the local database. The whole list is replaced by getAllPrograms at
     * creation and after each successful fetch, then handed to the adapter.
     */
    private ArrayList<Program> Channels = new ArrayList<>();
    /**
     * Database access for programs. It is only created and opened on the connected path of
     * onCreateView, so it stays null otherwise, which is why the lifecycle methods check it.
     */
    private ProgramData channelSource;
    /**
     * Raw list from the last REST response, which the success callback copies field by field.
     */
    private List<Program> channelsList;
    /**
     * Raw networkPrefs string; null means nothing is stored, and getNetworkStatus then uses
     * preference 1.
     */
    private String mNetworkPref;
    public FragmentManager mFragmentManager;
    /**
     * Set to ERROR each time the error screen is shown; this class never sets it to anything else.
     */
    public StrHDPreferences.APP_STATUS mAppState;
    private ErrorFragment mErrorFragment;
    /**
     * Fragments last found under the tags "list", "player" and "error", looked up again on every
     * error display.
     */
    private Fragment mLf, mPf, mEf;
    private ActionBar mActionBar;
    /**
     * Registered in onResume and unregistered in onPause, in each case only when non-null.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    /**
     * Inflates the view and subscribes to preference changes, then picks a path by connection
     * status. When connected, it loads any cached rows, empties the table if there were some, and
     * calls getApi. When only a mobile connection exists that the preference does not allow, it
     * shows GSM_AVAILABLE; anything else shows NO_NETWORK_CONNECTION. The view is returned before
     * the fetch finishes, and the callback fills the list later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.program_fragment, container, false);

        // Attach to preferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Registering here lets onSharedPreferenceChanged keep mNetworkPref current for later
        // retry checks.
        pref.registerOnSharedPreferenceChangeListener(this);
        // Must be read before getNetworkStatus below, which depends on this value.
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);

        // Attach to FragmentManager for list and error fragments
        mFragmentManager = getFragmentManager();

        // Evaluated once per view creation; a later preference change does not reload the list by
        // itself.
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();

        // change display depending on connection status
        if(cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            channelSource = new ProgramData(getContext());
            channelSource.open();
            Channels = channelSource.getAllPrograms();
            int DBCountResult = Channels.size();

            // Both branches fetch. The only difference is that existing rows are deleted first, so
            // the new data replaces the old set instead of being added to it.
            if(DBCountResult > 0) {
                channelSource.emptyProgram();
                getApi();
            } else {
                getApi();
            }

        } else if(cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE) {
            errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        } else {
            // No Internet connection, display error screen
            errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }

        // Keeps this fragment instance, and with it fields such as channelSource, across
        // configuration changes.
        setRetainInstance(true);

        return v;
    }


    /**
     * Asynchronous fetch through the Retrofit client. The callback runs after onCreateView has
     * returned and writes through channelSource, which it opens again. For example,
     * a response with three programs inserts three rows, then every stored row is read back for
     * display.
     */
    public void getApi() {
        channelsApi api = RestClient.getRestClient();

        api.getProgram(new Callback<ProgramResponse>() {
            @Override
            public void success(final ProgramResponse programResponse, Response response) {
                // The page may have closed before the answer came; a pause closed the store.
                if (!isAdded()) return;
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                // The programs sit under the response's embedded section.
                channelsList = programResponse.getEmbedded().getProgram();
                Log.e("**************", channelsList.toString());
                for (int i = 0; i < channelsList.size(); i++) {

                    // Only the fields set below are copied into the new Program before it is
                    // inserted; other fields of the response item are not stored.
                    Program tmp = new Program();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setHeure(channelsList.get(i).getHeure());
                    tmp.setCode(channelsList.get(i).getCode());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setDuree(channelsList.get(i).getDuree());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());


                    channelSource.createProgram(tmp);
                }

                // Reads back from the database instead of using channelsList, so the list shows
                // exactly what was stored.
                Channels = channelSource.getAllPrograms();


                // Finds the RecyclerView in the activity's views, not in this fragment's own
                // inflated view, so the layout must be attached by the time the response arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain1);
                // A fixed size lets RecyclerView skip re-measuring its container when the adapter
                // content changes.
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                // A new adapter is built from the reloaded rows on every successful fetch.
                RecyclerView.Adapter<ProgramGridAdapter.ViewHolder> mAdapter = new ProgramGridAdapter(getActivity(), Channels);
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


    // ------------------FONCTIONS CONNECTIVITE
    private void initErrorFragment(StrHDPreferences.APP_ERROR errorType) {

        // Builds one transaction: it removes any added list and player fragments, then either
        // shows the existing error fragment or adds a new one under the "error" tag.
        mAppState = StrHDPreferences.APP_STATUS.ERROR;

        // The ErrorFragment is created and wired to this listener only once; later calls just
        // change its error type.
        if(mErrorFragment == null) {
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }

        // Set before the transaction so the screen shows the current error whether the fragment is
        // new or already added.
        mErrorFragment.setErrorType(errorType);

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        // Removing these first leaves the error screen as the only one of the three in the
        // container.
        if (mLf != null && mLf.isAdded()) ft.remove(mLf);
        if (mPf != null && mPf.isAdded()) ft.remove(mPf);


        if (mEf != null && mEf.isAdded()) {
            ft.show(mEf);
        } else {
            // Only a newly added error fragment goes on the back stack, so Back pops it.
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }

        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }
     /**
      * Entry point used by onCreateView and the fetch's failure; passes the error type to
      * initErrorFragment unchanged.
      */
     private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
        initErrorFragment(errorType);
    }

    // ------------------------Callback fragment error
    @Override
    public void onRetryListener() {

        // Removes the error screen only when the preferred network now counts as connected, and
        // then fetches the list again as onCreateView's connected path does; otherwise the error
        // stays.
        if(getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            mEf = mFragmentManager.findFragmentByTag("error");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();
            if (channelSource == null)
                channelSource = new ProgramData(getContext());
            channelSource.open();
            channelSource.emptyProgram();
            getApi();
        }

    }

    @Override
    public void onConfigListener() {
        // Opens the preferences screen; a new network choice comes back through
        // onSharedPreferenceChanged.
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }



    // ---------------Compute single display item width
    private int getItemsWidth() {

        // Scales a base width of 150 by a density factor and a screen-size factor, and any
        // unmatched value keeps its factor at 1.0. For example, an xhdpi device (2.0) with a large
        // screen (1.5) gives 150*2.0*1.5 = 450.
        double itemWidth = 150;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density=metrics.densityDpi;
        double enlarge = 1.0;
        double screenEnlarge = 1.0;

        // TODO: Hardcoded ...
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenEnlarge = 0.75;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenEnlarge = 1.0;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenEnlarge = 1.5;
                break;
            case  Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenEnlarge = 2.0;
                break;
        }

        // Only exact bucket values match; a densityDpi between buckets falls through and keeps
        // enlarge at 1.0.
        switch(density){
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
        }

        // The cast truncates: a small ldpi screen gives 150*0.75*0.75 = 84.375, which is returned
        // as 84.
        return (int)(itemWidth*enlarge*screenEnlarge);

    }

    // -------------------- Manager preference change
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Rereads networkPrefs on any key change, ignoring the key.
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }


    // ----------- check if there is an Internet connection
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        // Maps the stored preference to an accepted connection type: 1 (also used when nothing is
        // stored) accepts only Wi-Fi, 2 only mobile, 3 any connection; any other value accepts
        // none.
        boolean networkRes;
        int userPref;

        NetworkUtil.networkType networkStatus=NetworkUtil.getConnectivityStatus(getContext());

        // The stored string is parsed as an integer, and null counts as preference 1.
        userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);

        switch(userPref) {
            case 1:
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_WIFI;
                break;
            case 2:
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_MOBILE;
                break;
            case 3:
                // Any type other than TYPE_NOT_CONNECTED counts as connected.
                networkRes = networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED;
                break;
            default:
                networkRes = false;
                break;
        }

        StrHDPreferences.NETWORK_STATUS status = networkRes ? StrHDPreferences.NETWORK_STATUS.CONNECTED : StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;

        // When the accepted connection is missing but mobile data is up, this returns
        // GSM_AVAILABLE so the caller can show a separate error. For example, preference 1 on
        // mobile gives GSM_AVAILABLE, and preference 1 with no connection gives NOT_CONNECTED.
        if(!networkRes) {
            if(networkStatus == NetworkUtil.networkType.TYPE_MOBILE) status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }

        return status;
    }

    // -------------------- Creation of context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        //	populate the menu from the resources
        super.onCreateContextMenu(menu, v, menuInfo);
        // Uses the activity's inflater to fill the context menu from menu_main.
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
    }

    // ------------------Click on context menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Intent i;
        switch(item.getItemId()){
            // Settings opens the preferences activity; the method still returns the superclass
            // result for every item.
            case R.id.action_settings:
                i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){


        // Listens for the "registrationComplete" local broadcast while resumed; onPause undoes
        // this.
        if(mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }

    // ------------------ Clean application (sql db close)
    @Override
    public void onStop(){
        // close is called from onPause, onStop and onDestroy, so it may run several times on the
        // same ProgramData instance.
        if(channelSource != null) {
            channelSource.close();
        }
        super.onStop();
    }

    @Override
    public void onPause(){
        // close db
        if(channelSource != null) {
            channelSource.close();
        }

        if(mRegistrationBroadcastReceiver != null) {
            // Matches the registration made in onResume.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }

        super.onPause();
    }

    @Override
    public void onDestroy(){
        // close sql db
        if(channelSource != null) {
            // Closes the database once more as the fragment is destroyed, if it was ever opened.
            channelSource.close();
        }
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }



}
