/*
 * Shows a list of TV programs in which each row can be tapped to open a dialog with that program's
 * start time, end time and image. When the user's preferred network is up, it empties the local
 * program table, fetches programs through Retrofit, stores each one via ProgramData, and binds the
 * stored rows to a RecyclerView with a tap listener. When that network is down or the fetch fails,
 * it shows an ErrorFragment tagged "error" in place of any "list" or "player" fragment, and
 * handles that fragment's retry and settings callbacks. The networkPrefs preference, kept current
 * by the preference listener, decides which connection types count as connected.
 */
package sn.telecom.excafstreaming;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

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
import sn.telecom.excafstreaming.util.RecyclerItemClickListener;

public class Program_sn extends Fragment  implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {

    /**
     * Stored programs read back from the database. The adapter and the tap dialog both index into
     * this list by position.
     */
    private ArrayList<Program> Channels = new ArrayList<>();
    /**
     * Only created and opened when onCreateView finds a connection, so it may stay null; the
     * lifecycle methods check for that.
     */
    private ProgramData channelSource;
    /**
     * Programs from the last REST response, before they are copied into the database.
     */
    private List<Program> channelsList;
    /**
     * Stored networkPrefs value; null makes getNetworkStatus use preference 1.
     */
    private String mNetworkPref;
    public FragmentManager mFragmentManager;
    /**
     * Set to ERROR whenever the error screen is shown.
     */
    public StrHDPreferences.APP_STATUS mAppState;
    private ErrorFragment mErrorFragment;
    /**
     * Fragments found by tag on each error display, which decide what to remove or show.
     */
    private Fragment mLf, mPf, mEf;
    private ActionBar mActionBar;
    /**
     * Registered and unregistered around resume and pause, each time only when non-null.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    /**
     * Inflates the layout and subscribes to preference changes, then branches on connection
     * status. Connected: it opens the database, clears any rows already present, and starts
     * getApi. Mobile only, with mobile not allowed: it shows the GSM_AVAILABLE error. Otherwise it
     * shows NO_NETWORK_CONNECTION. The returned view is still empty at this point, because the
     * list is filled when the fetch callback runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.program_fragment, container, false);

        // Attach to preferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Lets onSharedPreferenceChanged update mNetworkPref later, for retry checks.
        pref.registerOnSharedPreferenceChangeListener(this);
        // Read before getNetworkStatus below, which depends on it.
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);

        // Attach to FragmentManager for list and error fragments
        mFragmentManager = getFragmentManager();

        // Checked once per view creation; a later preference change does not reload the list by
        // itself.
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();

        // change display depending on connection status
        if(cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            channelSource = new ProgramData(getContext());
            channelSource.open();
            Channels = channelSource.getAllPrograms();
            int DBCountResult = Channels.size();

            // Deleting existing rows before fetching means the new response replaces the stored
            // set; an empty table skips the delete.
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

        // The fragment instance, including its open data source and lists, survives configuration
        // changes.
        setRetainInstance(true);

        return v;
    }


    /**
     * Starts an asynchronous request; the callback inserts every returned program through
     * channelSource, so the source must exist when the response arrives, which opens it again.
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
                // The program list sits under the response's embedded section.
                channelsList = programResponse.getEmbedded().getProgram();
                // Logs the whole received list at error level.
                Log.e("**************", channelsList.toString());
                for (int i = 0; i < channelsList.size(); i++) {

                    // Each response item is copied field by field into a new Program; only the
                    // fields set here reach the database.
                    Program tmp = new Program();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setHeure(channelsList.get(i).getHeure());
                    tmp.setCode(channelsList.get(i).getCode());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setDuree(channelsList.get(i).getDuree());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    // chaine and status are stored as well, and the dialog later loads its image
                    // from chaine.
                    tmp.setChaine(channelsList.get(i).getChaine());
                    tmp.setStatus(channelsList.get(i).getStatus());


                    channelSource.createProgram(tmp);
                }

                // Reloads from the database so the adapter and dialog work on exactly the stored
                // rows.
                Channels = channelSource.getAllPrograms();


                // Looked up in this fragment's view (LiveTV's list has the same id), so the view
                // must still exist when the response comes in.
                RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerViewMain1);
                mRecyclerView.setHasFixedSize(true);
                // A vertical linear list with one program per row.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                // A new adapter is built from the reloaded rows on every successful fetch.
                RecyclerView.Adapter<ProgramGridAdapter.ViewHolder> mAdapter = new ProgramGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);


                /** implementons les normes d'un clic **/
                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    // A tap at any position opens a new dialog for that row; the position indexes
                    // Channels, which is the list the adapter was built from.
                    @Override
                    public void onItemClick(View view, int position) {

                        // A new Dialog is built for each tap, using the boite_recycler layout.
                        final Dialog dialog=new Dialog(getContext());
                        dialog.setContentView(R.layout.boite_recycler);

                        // The title is the tapped program's presenter, prefixed with
                        // "Présentateur: ".
                        dialog.setTitle("Présentateur: "+Channels.get(position).getPresentateur());
                        // Cancelable, so Back or an outside tap dismisses it.
                        dialog.setCancelable(true);

                        // These views live in the dialog's layout, so setContentView must run
                        // before these lookups.
                        TextView heuredebut=(TextView) dialog.findViewById(R.id.name);
                        TextView heurefin=(TextView) dialog.findViewById((R.id.job));
                        ImageView icon=(ImageView) dialog.findViewById(R.id.image);

                        // The views are filled before show, so the dialog opens with its data
                        // already in place.
                        setDataToView(heuredebut,heurefin,icon,position);
                        dialog.show();

                    }
                }));




            }
            // Fills the dialog for one position: the name view gets the start time, the job view
            // gets the end time, and Glide loads the image from the row's chaine value.
            private void setDataToView(TextView heuredebut, TextView heurefin, ImageView programIcon,int position) {
                heuredebut.setText(Channels.get(position).getHeure());
                heurefin.setText(Channels.get(position).getHeurefin());
                // Glide loads the image asynchronously into the view, so it can appear after the
                // dialog is already shown.
                Glide.with(getContext()).load(Channels.get(position).getChaine()).into(programIcon);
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

        // Puts the error screen in front in a single transaction: list and player fragments are
        // removed, and the error fragment is shown again or added.
        mAppState = StrHDPreferences.APP_STATUS.ERROR;

        // Creates the ErrorFragment and registers this listener only once; the instance is reused
        // for later errors.
        if(mErrorFragment == null) {
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }

        // The error type is updated before the transaction, whether the fragment is new or already
        // added.
        mErrorFragment.setErrorType(errorType);

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        // Only fragments that are found and currently added are removed; missing tags are skipped.
        if (mLf != null && mLf.isAdded()) ft.remove(mLf);
        if (mPf != null && mPf.isAdded()) ft.remove(mPf);


        if (mEf != null && mEf.isAdded()) {
            ft.show(mEf);
        } else {
            // The back stack entry is recorded only when the error fragment is newly added.
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }

        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }
    /**
     * Used by onCreateView and the fetch's failure to show an error; it only forwards to
     * initErrorFragment.
     */
    private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
        initErrorFragment(errorType);
    }

    // ------------------------Callback fragment error
    @Override
    public void onRetryListener() {

        // Retry succeeds only if the preferred network is now connected; then the "error" fragment
        // is removed and the list fetched again, as onCreateView's connected path does.
        if(getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            mEf = mFragmentManager.findFragmentByTag("error");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();
            if (channelSource == null)
                channelSource = new ProgramData(getContext());
            channelSource.open();   // a pause may have closed it
            channelSource.emptyProgram();
            getApi();
        }

    }

    @Override
    public void onConfigListener() {
        // Opens the preferences activity; changes come back through onSharedPreferenceChanged.
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }



    // ---------------Compute single display item width
    private int getItemsWidth() {

        // Returns 150 scaled by a density factor and a screen-size factor, with 1.0 for any value
        // not listed. For example, xxhdpi (3.0) on a normal screen (1.0) gives 450.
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

        // densityDpi must equal one of the listed buckets exactly; other values keep enlarge at
        // 1.0.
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

        // Truncated to int: hdpi (1.5) on a small screen (0.75) gives 168.75, returned as 168.
        return (int)(itemWidth*enlarge*screenEnlarge);

    }

    // -------------------- Manager preference change
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Rereads networkPrefs for any changed key.
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }


    // ----------- check if there is an Internet connection
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        // Preference 1 (the default) accepts Wi-Fi only, 2 mobile only, 3 any connection; any
        // other number accepts none.
        boolean networkRes;
        int userPref;

        NetworkUtil.networkType networkStatus=NetworkUtil.getConnectivityStatus(getContext());

        // The stored string is parsed as an integer; null means preference 1.
        userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);

        switch(userPref) {
            case 1:
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_WIFI;
                break;
            case 2:
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_MOBILE;
                break;
            case 3:
                // Preference 3 is satisfied by any type except TYPE_NOT_CONNECTED.
                networkRes = networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED;
                break;
            default:
                networkRes = false;
                break;
        }

        StrHDPreferences.NETWORK_STATUS status = networkRes ? StrHDPreferences.NETWORK_STATUS.CONNECTED : StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;

        // When the preferred type is missing but mobile data is up, this reports GSM_AVAILABLE
        // rather than NOT_CONNECTED. For example, preference 1 while on mobile gives
        // GSM_AVAILABLE.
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
        // Fills the context menu from menu_main using the activity's inflater.
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
    }

    // ------------------Click on context menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Intent i;
        switch(item.getItemId()){
            // Settings opens the preferences activity; the superclass result is returned for every
            // item.
            case R.id.action_settings:
                i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){


        // Subscribes to the "registrationComplete" local broadcast while resumed; onPause removes
        // the subscription.
        if(mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }

    // ------------------ Clean application (sql db close)
    @Override
    public void onStop(){
        // The database is closed from onPause, onStop and onDestroy alike, so close may be called
        // more than once.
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
            // Closes the database at destruction if it was ever opened.
            channelSource.close();
        }
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }



}
