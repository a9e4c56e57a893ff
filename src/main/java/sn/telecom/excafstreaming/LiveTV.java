/*
 * Shows a channel grid that hands tap and list-ready events to a host through
 * ChainesFragmentListener. When the preferred network is up, it starts a server fetch and opens
 * the ChainesDataSource database at the same time. The response replaces the channels in the
 * database, which are read back into mDbValues; then the host hears that the list is ready and the
 * progress dialog closes. onActivityCreated sets up the RecyclerView layout and the tap
 * forwarding. Empty responses, request failures and rejected networks go through
 * errorDisplay, which adds ErrorFragmentChannel to containerMain and hides the progress dialog.
 * mDataSource is opened on resume and closed on pause and destroy.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.db.ChainesDataSource;
import sn.telecom.excafstreaming.db.models.ChannelDb;
import sn.telecom.excafstreaming.fragment.ErrorFragmentChannel;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClientChannel;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;
import sn.telecom.excafstreaming.rest.modele_channel.ChainesResponse;
import sn.telecom.excafstreaming.rest.service.chainesApi;
import sn.telecom.excafstreaming.util.RecyclerItemClickListener;
import sn.telecom.excafstreaming.util.VarColumnGridLayoutManager;

/**
 * Fragment fetching the list of the channels to be streamed.
 *
 * Checking network settings
 * Fetching data from DB
 */
public class LiveTV extends Fragment implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        ErrorFragmentChannel.ErrorFragmentListenerchannel {
    /** Network preferences */
    private String mNetworkPref;
    /** String containing complete Channel Command */
    public String mChannelCmd;
    /** Retrofit REST Api object */
    private final chainesApi StreamApi = RestClientChannel.getRestClient();
    /** Channel Database Data Source */
    private ChainesDataSource mDataSource;
    /** Data from Database */
    private List<ChannelDb> mDbValues;
    /** FragmentManager for all of our 'page' fragments */
    public FragmentManager mFragmentManager;
    /** Fragments looked up by tag when switching */
    private Fragment mLf, mPf, mEf;
    /** Global Action Bar */
    private ActionBar mActionBar;



    /** Receiver for registration broadcasts */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Set to ERROR by initErrorFragment, the only assignment to it within this class.
     */
    public StrHDPreferences.APP_STATUS mAppState;
    /** Listener for list events */
    private ChainesFragmentListener mListener;
    /** Progress Dialog */
    private ProgressDialog mProgressDialog;
    /** Global Error Fragment */
    private ErrorFragmentChannel mErrorFragment;

    /**
     * The host must call this to receive onListReadyListener and onItemClickedListener. Until
     * then, taps and the ready signal are dropped, because both calls are null-checked.
     */
    public void registerForListener(ChainesFragmentListener listener){
        mListener = listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.chaines_fragment, container, false);

        // The listener registration keeps mNetworkPref current for later getNetworkStatus calls; a
        // null value means preference 1.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        pref.registerOnSharedPreferenceChangeListener(this);
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);
        mFragmentManager = getFragmentManager();

        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();
        if (cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            // The request starts before initActivity, but its success callback writes through
            // mDataSource, so it relies on initDb in initActivity having set that field before the
            // response is delivered.
            updateChannelsTb();
            initActivity();
        }
        else if (cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE) {
            errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        }
        else {
            errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }

        // A retained instance keeps mDataSource, mDbValues and the listener across configuration
        // changes.
        this.setRetainInstance(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once this fragment's view exists, because initViews looks up recyclerViewMain1 in
        // it (Program_sn's list has the same id and may be alive during a tab change).
        initViews();
    }

    /**
     * Sets up this fragment's recyclerViewMain1 with a VarColumnGridLayoutManager sized by
     * getItemsWidth and forwards taps to the host.
     */
    private void initViews() {
        RecyclerView mRecyclerView;

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerViewMain1);

        // Setting the layoutManager
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager =
                new VarColumnGridLayoutManager(getActivity(), getItemsWidth());

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Adding the onItemClickListener to our recyclerView
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Forwards only the adapter position; the host maps it to a channel.
                        if (mListener != null) {
                            mListener.onItemClickedListener(position);
                        }


                    }
                }));
    }


    /**
     * Method used to get the width of an Item depending on the DPI
     *
     * @return item width.
     */
    private int getItemsWidth() {
        // Same rule as in the radio list. For example, a normal xxhdpi screen gives 150 * 3.0 *
        // 1.0 = 450, and a small ldpi screen's 84.375 truncates to 84.
        double itemWidth = 150.0;    // define an ITEM LENGTH width for a medium density
        double screenEnlarge;
        double enlarge;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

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

        return (int) width;
    }

    /**
     * Replaces the cached list outright; the database is not touched.
     */
    public void setDataChannels(List<ChannelDb> channelsList) {
        mDbValues = channelsList;
    }

    /**
     * Marks the state as ERROR and gives the lazily created error fragment the new error type. It
     * then removes the fragments tagged "list" and "player" if they are added, and either shows an
     * added "error" fragment or adds it to containerMain, on the back stack.
     */
    private void initErrorFragment(StrHDPreferences.APP_ERROR errorType) {
        mAppState = StrHDPreferences.APP_STATUS.ERROR;

        // The first error creates the fragment and registers this class as its listener; later
        // errors reuse the same instance.
        if (mErrorFragment == null) {
            mErrorFragment = new ErrorFragmentChannel();
            mErrorFragment.registerForListener(this);
        }

        mErrorFragment.setErrorType(errorType);

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        if (mLf != null && mLf.isAdded())
            ft.remove(mLf);
        if (mPf != null && mPf.isAdded())
            ft.remove(mPf);

        if (mEf != null && mEf.isAdded())
            ft.show(mEf);
        else {
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }

        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }

    /**
     * Hiding the progress dialog here means an error never leaves the non-cancelable loading
     * dialog on screen.
     */
    private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
        initErrorFragment(errorType);
        hideProgress();
    }

    @Override
    public void onRetryListener() {
        // Acts only when the preferred network is now CONNECTED. It removes the fragment tagged
        // "error" and loads the list as onCreateView's connected path does.
        if (getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            mEf = mFragmentManager.findFragmentByTag("error");

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();
            initDb();
            updateChannelsTb();
        }
    }
    @Override
    public void onConfigListener() {

        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Rereads the value on any key change, not just "networkPrefs".
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = false;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());
        int userPref;

        // A null preference means 1 (Wi-Fi only); a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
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

        // Mobile data that the preference rejects becomes GSM_AVAILABLE. For example, preference 1
        // on mobile gives GSM_AVAILABLE, while preference 3 on mobile gives CONNECTED.
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;

        return status;
    }

    private void updateChannelsTb() {
        // Asynchronous fetch. The table is emptied, every server channel is passed whole to
        // createChaines, and the cache is then reloaded from the database so it reflects what was
        // stored.
        StreamApi.getChaines(new Callback<ChainesResponse>() {
            @Override
            public void success(ChainesResponse chainesResponse, Response response) {
                // The page may have closed before the answer came; a pause closed the database.
                if (!isAdded()) return;
                mDataSource.open();
                List<Chaine> channelsList = chainesResponse.getEmbedded().getChaines();
                int channelsSize = channelsList.size();
                mDataSource.emptyChannels();
                for (int i = 0; i < channelsSize; i++)
                    mDataSource.createChaines(channelsList.get(i));

                // An empty list is treated as an error, and mDbValues keeps its previous contents.
                // Otherwise the host hears that the list is ready, and the loading dialog closes.
                if (channelsSize == 0)
                    errorDisplay(StrHDPreferences.APP_ERROR.SERVER_RESPONSE_EMPTY);
                else {
                    mDbValues = mDataSource.getAllChannels();
                    if (mListener != null) {
                        mListener.onListReadyListener();
                    }
                    hideProgress();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                // Only transport failures count as no connection. HTTP, conversion and unexpected
                // errors all map to SERVER_NOT_REACHABLE.
                if (retrofitError.getKind() == RetrofitError.Kind.NETWORK)
                    errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
                else
                    errorDisplay(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
            }
        });
    }

    /**
     * Creates the progress dialog only once, opens the database and loads the cache; the request
     * onCreateView has already started refreshes it.
     */
    private void initActivity() {
        if(mProgressDialog == null)
            initProgressDialog();
        initDb();
    }



    /**
     * Indeterminate and non-cancelable, so it stays up until hideProgress dismisses it.
     */
    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.loadingVideoTitle));
        mProgressDialog.setMessage(getString(R.string.loadingVideoMsg));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Null-safe because errors can occur before initProgressDialog has run.
     */
    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Requires initProgressDialog to have run first, since it calls show on mProgressDialog
     * without a null check.
     */
    private void showProgressDialog() {
        mProgressDialog.show();
    }
    private void initDb() {
        /** Creating the ChannelDb database and getting our channels from it */
        mDataSource = new ChainesDataSource(getActivity());
        // Must open before getAllChannels, and mDataSource must be set before updateChannelsTb's
        // success callback writes to it.
        mDataSource.open();
        mDbValues = mDataSource.getAllChannels();
    }

    /**
     * Implemented by the host: onListReadyListener comes once the channels are stored, and
     * onItemClickedListener receives the tapped adapter position.
     */
    public interface ChainesFragmentListener {
        public void onListReadyListener();

        public void onItemClickedListener(int position);
    }

    @Override
    public void onResume() {

        // Reopens the data source that onPause closed, so callbacks after a resume can write to
        // it.
        if (mDataSource != null) {
            mDataSource.open();
        }
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        // Closes the database and unregisters the receiver when the fragment leaves the
        // foreground; onResume undoes both.
        if (mDataSource != null) {
            mDataSource.close();
        }
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Final close when the fragment is destroyed, reached only when initDb has created the
        // data source.
        if (mDataSource != null) {
            mDataSource.close();
        }
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

}
