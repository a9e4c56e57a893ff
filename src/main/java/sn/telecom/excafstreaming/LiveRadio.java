/*
 * Shows the channel list inside a fragment. When the network allowed by the "networkPrefs"
 * preference is up, it clears the local ChannelData table, fetches the channels with Retrofit, and
 * stores each one. It then reads them back and binds them to the activity's RecyclerView grid,
 * where a tap opens PlayerActivity with that channel's link. If the network check or the fetch
 * fails, the list and player fragments are swapped out for an ErrorFragment in containerMain
 * instead. ErrorFragment later calls onRetryListener, which reruns the fetch, or onConfigListener.
 * The channelSource field is shared by the fetch callback and the lifecycle methods, which close
 * it.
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

import sn.telecom.excafstreaming.adapter.ChainesGridAdapter;
import sn.telecom.excafstreaming.adapter.ListChannels;
import sn.telecom.excafstreaming.db.models.ChannelData;
import sn.telecom.excafstreaming.fragment.ErrorFragment;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClientChannel;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;
import sn.telecom.excafstreaming.rest.modele_channel.ChainesResponse;
import sn.telecom.excafstreaming.rest.service.chainesApi;
import sn.telecom.excafstreaming.util.RecyclerItemClickListener;
import sn.telecom.excafstreaming.util.VarColumnGridLayoutManager;

/**
 * Implements both listener interfaces so that preference edits update mNetworkPref and the error
 * fragment's retry and settings buttons call back into this fragment.
 */
public class LiveRadio extends Fragment implements
SharedPreferences.OnSharedPreferenceChangeListener,
ErrorFragment.ErrorFragmentListener{

    /** Adapter */
    private ListChannels adapter;
    /** Liste des chaines */
    private List<Chaine> channelsList;
    private GridView gridView;
    /** Channel Database Data Source */
    private ChannelData channelSource;

    /** Network preference */
    private String mNetworkPref;

    /** FragmentManager for all of our 'page' fragments */
    public FragmentManager mFragmentManager;
    /** Fragments looked up by tag when switching */
    private Fragment mLf, mPf, mEf;
    /** Global Action Bar */
    private ActionBar mActionBar;
    /** Global Error Fragment */
    private ErrorFragment mErrorFragment;
    /** Application state */
    public StrHDPreferences.APP_STATUS mAppState;
    /** Receiver for registration broadcasts */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /** Progress Dialog */
    ProgressDialog pDialog;
    /**
     * Starts as an empty list so it is never null before the first database read. After a
     * successful fetch it holds the rows reread from the database, and tap positions index into
     * it.
     */
    private ArrayList<Chaine> Channels = new ArrayList<Chaine>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.channels_fragment, container, false);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Registering here means that any later change to the preferences updates mNetworkPref, so
        // the next getNetworkStatus call uses the new choice.
        pref.registerOnSharedPreferenceChangeListener(this);
        // Stays null when the user has never saved a choice; getNetworkStatus then treats null as
        // preference 1.
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);

        mFragmentManager = getFragmentManager();

        gridView = (GridView) v.findViewById(R.id.gridView1);

        // Only CONNECTED loads data. Any other status shows the error fragment, and channelSource
        // stays null until onRetryListener creates it.
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();
        if (cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            channelSource = new ChannelData(getContext());
            channelSource.open();

                    // Both branches end in getApi. A non-empty table is cleared first, so once
                    // success has run, the table holds only the rows written from the latest
                    // server response.
                    Channels = channelSource.getAllChannels();
                    int DBCountResult = Channels.size();
                    // Clear the stored channels before reloading them from the server
                    if (DBCountResult > 0) {
                        channelSource.emptyChannels();
                        getApi();
                    } else {
                        getApi();
                    }
        }
        else if (cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE) {
            errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        }
        else {
            errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }

        // Keeps this instance across configuration changes, so channelSource, Channels and the
        // error fragment survive a rotation.
        this.setRetainInstance(true);
        return v;
    }

    /**
     * Builds and shows a non-cancelable progress dialog and keeps it in pDialog.
     */
    public void download(){
        pDialog  = new ProgressDialog(getContext());
        pDialog.setTitle("MyTNT");
        pDialog.setMessage("Chargement...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Starts an asynchronous request. All work happens in the success callback: it writes the rows
     * to channelSource, rereads them, and wires up the grid. channelSource must already exist when
     * success runs, which opens it again.
     */
    public void getApi() {
        final chainesApi api = RestClientChannel.getRestClient();
        api.getChaines(new Callback<ChainesResponse>() {

            @Override
            public void success (ChainesResponse channelsResponse, Response response){
                // The page may have closed before the answer came; a pause closed the database.
                if (!isAdded()) return;
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyChannels();
                // The channels sit under the response's embedded object; the whole list is logged
                // before it is stored.
                channelsList = channelsResponse.getEmbedded().getChaines();
                Log.e("**************",channelsList.toString());
                for(int i=0;i<channelsList.size();i++) {
                    // Copies only the label, logo and link into a new Chaine, so any other fields
                    // of the server object are not passed to createChannel.
                    Chaine tmp = new Chaine();
                    tmp.setLabel(channelsList.get(i).getLabel());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setLink(channelsList.get(i).getLink());

                    channelSource.createChannel(tmp);


                }

                // Rereads from the database rather than using channelsList, so the grid and the
                // tap handler show exactly what was stored.
                Channels = channelSource.getAllChannels();

                RecyclerView mRecyclerView;

                // Looks up the view in the activity's layout, not in this fragment's view, so the
                // host activity must contain recyclerViewMain.
                mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain);

                // Setting the layoutManager
                mRecyclerView.setHasFixedSize(true);

                // The item width from getItemsWidth, for example 300 on a normal-size xhdpi
                // screen, is passed to VarColumnGridLayoutManager, which receives it to size the
                // grid columns.
                RecyclerView.LayoutManager mLayoutManager =
                        new VarColumnGridLayoutManager(getActivity(), getItemsWidth());

                mRecyclerView.setLayoutManager(mLayoutManager);

                // Creating the RecyclerView adapter
                RecyclerView.Adapter mAdapter = new ChainesGridAdapter(getActivity(), Channels);
                // Adding the adapter to recyclerView
                mRecyclerView.setAdapter(mAdapter);

                // Adding the onItemClickListener to our recyclerView
                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes Channels, the same list given to
                                // ChainesGridAdapter, so the tapped cell and the link match. The
                                // link travels to PlayerActivity under the "URL" extra.
                                String url = Channels.get(position).getLink();
                                Intent myIntent = new Intent(getContext(), PlayerActivity.class);
                                myIntent.putExtra("URL",url);
                                startActivity(myIntent);
                            }
                        }));


            }

            @Override
            public void failure( RetrofitError error){
                if (!isAdded()) return;
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
                else
                    errorDisplay(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
            }
        });
    }


    /**
     * Marks the app as in error, then builds one transaction that removes the fragments tagged
     * "list" and "player" if they are added. If a fragment tagged "error" is already added, the
     * transaction shows it; otherwise it adds the error fragment to containerMain under that tag
     * and goes on the back stack.
     */
    private void initErrorFragment(StrHDPreferences.APP_ERROR errorType) {
        mAppState = StrHDPreferences.APP_STATUS.ERROR;

        // Created once and reused, so repeated errors only change the error type on the same
        // instance, and the listener is registered only once.
        if (mErrorFragment == null) {
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }
        mErrorFragment.setErrorType(errorType);

        // Switch to fragment
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        // First remove the list and player fragments if they are added
        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        if (mLf != null && mLf.isAdded())
            ft.remove(mLf);
        if (mPf != null && mPf.isAdded())
            ft.remove(mPf);

        // Then show the error fragment if it is already added, or add it
        if (mEf != null && mEf.isAdded())
            ft.show(mEf);
        else {
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }

        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }

    private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
        initErrorFragment(errorType);
    }

    @Override
    public void onRetryListener() {
        // Does nothing unless the preferred network is now CONNECTED. It then removes the fragment
        // tagged "error", clears the stored channels and repeats the fetch, as onCreateView does.
        if (getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            mEf = mFragmentManager.findFragmentByTag("error");

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();
            // channelSource is null here when onCreateView took an error branch, and a pause has
            // closed it otherwise; getApi's success callback writes through it, so it is opened
            // before the request.
            if (channelSource == null)
                channelSource = new ChannelData(getContext());
            channelSource.open();
            channelSource.emptyChannels();
            getApi();
        }
    }

    @Override
    public void onConfigListener() {
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Rereads the value whatever key changed, so edits to other preferences also refresh
        // mNetworkPref.
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    /**
     * Combines the user's preference with the actual connection type. For example, with no saved
     * preference (1, Wi-Fi only) on a mobile network, networkRes is false and the result is
     * GSM_AVAILABLE rather than NOT_CONNECTED. A stored value that is not numeric makes
     * Integer.valueOf throw NumberFormatException.
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = false;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());
        int userPref;

        if (mNetworkPref == null)
            userPref = 1;
        else
            userPref = Integer.valueOf(mNetworkPref);

        // 1: Wi-Fi only, 2: mobile only, 3: any connection
        switch (userPref) {
            case 1:
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_WIFI;
                break;
            case 2:
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_MOBILE;
                break;
            case 3:
                networkRes = networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED;
                break;
            default:
                networkRes = false;
        }

        StrHDPreferences.NETWORK_STATUS status;
        if (networkRes)
            status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        else
            status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;

        // Overrides NOT_CONNECTED only when mobile data is present but the preference rejected it.
        // With preference 2 on mobile, networkRes is true, so the result stays CONNECTED.
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;

        return status;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Fills the context menu with the same menu_main resource, using the activity's inflater.
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled; it opens StrHDPreferencesActivity. Every item then
        // still reaches super, which supplies the return value.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Method used to get the width of an Item depending on the DPI
     *
     * @return item width.
     */
    private int getItemsWidth() {
        double itemWidth = 150.0;    // define an ITEM LENGTH width for a medium density
        double screenEnlarge;
        double enlarge;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        // The masked size bucket gives the screen factor. Unknown or undefined sizes fall back to
        // 1.0.
        switch (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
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
        }

        // Only the exact bucket constants match. A device reporting an in-between dpi such as 420
        // takes the default of 1.0.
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
        // Multiplies base width by both factors. For example, a large hdpi screen gives 150 * 1.5
        // * 1.5 = 337.5.
        double width = itemWidth * enlarge * screenEnlarge;

        // The cast truncates, so 337.5 becomes 337, and a small ldpi screen's 84.375 becomes 84.
        return (int) width;
    }


    @Override
    public void onResume() {

        // Registers the receiver for "registrationComplete" only when one has been set; onPause
        // removes it again.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Closes the database on stop as well as in onPause and onDestroy, so several of these
        // calls can reach close on the same object.
        if (channelSource != null) {
            channelSource.close();
        }
        super.onStop();

    }

    @Override
    public void onPause() {
        // Closes channelSource, which the fetch callback and a retry open again, and unregisters
        // the receiver that onResume may have registered.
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
        // Last close of the data source, reached only when it was ever created.
        if (channelSource != null) {
            channelSource.close();
        }

        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

}
