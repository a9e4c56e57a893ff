/*
 * Decides at start whether the network kind the user allows is up, then shows either a grid of
 * channels or an error screen. Channels are read from a local database. When that table is empty,
 * the REST program list is fetched, each program is stored, and the table is read again before the
 * grid is built. Every error goes through errorDisplayProgram, which puts an ErrorFragment under
 * tag "error" into R.id.containerMain. This fragment listens to that ErrorFragment, so a retry
 * checks the network again and reruns initActivity. mNetworkPref follows the user's network
 * preference, and the database is closed in onPause and reopened in onResume.
 */
package sn.telecom.excafstreaming.fragment;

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

import sn.telecom.excafstreaming.R;
import sn.telecom.excafstreaming.StrHDPreferencesActivity;
import sn.telecom.excafstreaming.adapter.ChannelsGridAdapter;
import sn.telecom.excafstreaming.db.ChannelsDataSource;
import sn.telecom.excafstreaming.db.models.dbChannel;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClient;
import sn.telecom.excafstreaming.rest.modele.Program;
import sn.telecom.excafstreaming.rest.modele.ProgramResponse;
import sn.telecom.excafstreaming.rest.service.channelsApi;
import sn.telecom.excafstreaming.util.VarColumnGridLayoutManager;

public class ChannelsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {

    /*
    * RestClient Api obj
    * */
    private final channelsApi StreamApi = RestClient.getRestClient();

    private ActionBar mActionBar;
    private ProgressDialog mProgressDialog;
    /**
     * Results of tag lookups for "list", "player" and "error"; they are looked up again each time
     * a transaction is built, so they only reflect the manager's state at that moment.
     */
    private Fragment mLf, mPf, mEf;
    /**
     * Channel rows read from the database; initActivity branches on its size, and the grid adapter
     * is given this same list.
     */
    private List<dbChannel> mDbValues;
    private ChannelsDataSource mDataSource;
    private String mNetworkPref;
    /**
     * Set to LIST by startChannelsList and to ERROR by initErrorFragmentProgram, so it tells which
     * screen was last chosen.
     */
    public StrHDPreferences.APP_STATUS mAppState;
    /**
     * Created once and reused on later errors, so its listener is registered only once.
     */
    private ErrorFragment mErrorFragment;

    public String mChannelCmd;
    public FragmentManager mFragmentManager;
    /**
     * May stay null; initViews checks it before calling onListReadyListener.
     */
    private ChannelsFragmentListener mListener;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void registerForListener(ChannelsFragmentListener mListener) {
        this.mListener = mListener;
    }


    /**
     * onListReadyListener fires in initViews, after the grid has its adapter.
     */
    public interface ChannelsFragmentListener{
        void onItemClickedListener(int channelNbr);
        void onListReadyListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channels_fragment, container, false);
        // The instance survives configuration changes, so fields such as mDbValues and
        // mProgressDialog outlive a recreated activity.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Lets onSharedPreferenceChanged keep mNetworkPref current after the user edits settings.
        pref.registerOnSharedPreferenceChangeListener(this);

        // Null when the user never chose; getNetworkStatus then treats it as 1, Wi-Fi only.
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);

        // Must be set before the branch below, because initActivity and errorDisplayProgram both
        // build transactions with it.
        mFragmentManager = getFragmentManager();

        // CONNECTED loads the channels; GSM_AVAILABLE means mobile data is up but not allowed; any
        // other status shows the no-network error.
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();
        if (cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            initActivity();
        }
        else if(cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE){
            errorDisplayProgram(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        }
        else{
            errorDisplayProgram(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }
    }

    private void initViews() {

        // The grid is looked up in the activity's layout rather than in this fragment's view.
        RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new VarColumnGridLayoutManager(getActivity(), getItemsWidth());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Needs mDbValues to be filled first, because the adapter is built on that list.
        RecyclerView.Adapter<ChannelsGridAdapter.ViewHolder> mAdapter = new ChannelsGridAdapter(getActivity(), mDbValues);
        mRecyclerView.setAdapter(mAdapter);
        if(mListener != null){
            mListener.onListReadyListener();
        }
        // Assumes the dialog exists; both paths here start in initActivity, which creates it
        // first.
        mProgressDialog.dismiss();
    }

    /**
     * Starts from a 150-pixel base and multiplies it by a screen-size factor and a density factor.
     * Example: a large screen (1.5) at xhdpi (2.0) gives 150 × 2.0 × 1.5 = 450. A small ldpi
     * screen gives 150 × 0.75 × 0.75 = 84.375, which the int cast truncates to 84.
     */
    private int getItemsWidth()
    {
        double itemWidth = 150.0, enlarge, screenEnlarge;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density  = metrics.densityDpi;

        // The mask keeps only the size bits of screenLayout; any size not listed counts as 1.0.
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
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenEnlarge = 2.0;
                break;
            default:
                screenEnlarge = 1.0;
        }

        // Only exact density constants match; an in-between density falls to the default and is
        // scaled by 1.0.
        switch (density)
        {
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

        itemWidth *= enlarge * screenEnlarge;
        return (int)itemWidth;
    }

    /*
    *  Adapter gridView Data feed
    * */
    public void setDataChannels(List<dbChannel> channelsList) {
        this.mDbValues = channelsList;
    }

    /*
    * Error Fragment INIT
    * */
    private void initErrorFragmentProgram(StrHDPreferences.APP_ERROR occuredError){
        // The state is set before the transaction is built.
        mAppState = StrHDPreferences.APP_STATUS.ERROR;
        if(mErrorFragment == null){
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }
        mErrorFragment.setErrorType(occuredError);

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        // The list and the player are removed, so that the error screen is the only one left in
        // the container.
        if (mLf != null && mLf.isAdded()){
            ft.remove(mLf);
        }
        if (mPf != null && mPf.isAdded()){
            ft.remove(mPf);
        }
        // An error fragment that is already added is only shown again; otherwise it is added with
        // a back stack entry.
        if (mEf != null && mEf.isAdded())
        {
            ft.show(mEf);
        }
        else
        {
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }
        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }

    /*
    * Error Fragment MANAGE
    * */
    private void errorDisplayProgram(StrHDPreferences.APP_ERROR occuredError){
        // hideProgress tolerates a null dialog, because the no-network path in onActivityCreated
        // reaches here before any dialog exists.
        initErrorFragmentProgram(occuredError);
        hideProgress();
    }

    @Override
    public void onRetryListener() {
        // Retry does nothing unless the status is CONNECTED; GSM_AVAILABLE does not count.
        if(getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            showProgressDialog();
            mEf = mFragmentManager.findFragmentByTag("error");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // The error fragment is removed before initActivity runs, so the list path starts with
            // an empty container.
            ft.remove(mEf);
            ft.commit();
            initActivity();
        }

    }

    @Override
    public void onConfigListener(){
        // Settings saved there come back through onSharedPreferenceChanged.
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Ignores the key and reads the network preference again after every change, whatever
        // setting changed.
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }


    /**
     * Maps the preference (1 Wi-Fi, 2 mobile, 3 any) and the live connection to a status.
     * Examples: pref 3 on mobile gives CONNECTED; pref 2 on Wi-Fi gives NOT_CONNECTED; pref 1 on
     * mobile gives GSM_AVAILABLE. Any other pref value never connects.
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus(){
        boolean networkRes = false;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());
        // A stored value that is not numeric makes Integer.valueOf throw NumberFormatException.
        int userPref = (mNetworkPref == null) ? 1 : Integer.valueOf(mNetworkPref);

        switch (userPref){
            case 1: /* WIFI preferred */
                if(networkStatus == NetworkUtil.networkType.TYPE_WIFI){
                    networkRes = true;
                }
                break;
            case 2: /* Mobile preferred */
                if(networkStatus == NetworkUtil.networkType.TYPE_MOBILE){
                    networkRes = true;
                }
                break;
            case 3: /* ANY network */
                if(networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED){
                    networkRes = true;
                }
                break;
            default:
                break;
        }
        StrHDPreferences.NETWORK_STATUS status = (networkRes) ? StrHDPreferences.NETWORK_STATUS.CONNECTED
                : StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        // When the user's choice is not met but mobile data is up, the result becomes
        // GSM_AVAILABLE instead of NOT_CONNECTED.
        status = (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
                ? StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE : status;

        return status;
    }

    private void updateChannelsTb(){
        // The table is emptied before the request, so after a failed fetch it stays empty and the
        // next initActivity fetches again.
        mDataSource.emptyChannels();

        StreamApi.getProgram(new Callback<ProgramResponse>() {
            @Override
            public void success(ProgramResponse programResponse, Response response) {
                List<Program> programs = programResponse.getEmbedded().getProgram();

                int programsSize = programs.size();

                // Each program is inserted as it comes; the list is not checked for duplicates
                // here.
                for (int i = 0; i < programsSize; i++) {
                    mDataSource.createProgram(programs.get(i));
                }
                // A reply with no programs is shown as the SERVER_RESPONSE_EMPTY error.
                if (programsSize == 0){
                    errorDisplayProgram(StrHDPreferences.APP_ERROR.SERVER_RESPONSE_EMPTY);
                }
                else{
                    // The rows are read back from the database, so the grid shows what was stored
                    // rather than the raw reply.
                    mDbValues = mDataSource.getAllChannels();
                    startChannelsList();
                    initViews();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // NETWORK covers input/output failures while talking to the server; every other
                // kind, such as an HTTP error or a conversion failure, is shown as
                // SERVER_NOT_REACHABLE.
                if(retrofitError.getKind() == RetrofitError.Kind.NETWORK){
                    errorDisplayProgram(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
                }
                else{
                    errorDisplayProgram(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
                }
            }

        });
    }

    private void initActivity(){
        // The dialog is built only once; building it also shows it.
        if(mProgressDialog == null) {
            initProgressDialog();
        }
        // Each call opens a new data source and reloads mDbValues, so a retry sees rows stored by
        // an earlier fetch.
        initDb();
        // The grid is set up, and the dialog closed, once there are channels to show
        if (mDbValues.size() == 0) {
            updateChannelsTb();
        }
        else {
            startChannelsList();
            initViews();
        }
    }


    /**
     * Marks the list as the current screen and takes away any error fragment before the grid is
     * shown.
     */
    private void startChannelsList(){
        mAppState = StrHDPreferences.APP_STATUS.LIST;

        setDataChannels(mDbValues);

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        if (mEf != null && mEf.isAdded())
        {
            ft.remove(mEf);
        }

        if (mLf != null && mLf.isAdded()){
            ft.show(mLf);
        }
        else{
            ft.addToBackStack(null);
        }
        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }

    private void initProgressDialog(){
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.loadingVideoTitle));
        mProgressDialog.setMessage(getString(R.string.loadingVideoMsg));
        // The user cannot dismiss it; only initViews or an error path closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgress(){
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    // Before the first initActivity there is no dialog yet; initActivity then creates and shows it
    private void showProgressDialog(){
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    private void initDb(){
        mDataSource = new ChannelsDataSource(getActivity());
        mDataSource.open();
        mDbValues = mDataSource.getAllChannels();
    }

    @Override
    public void onResume() {
        // Null until initDb has run, which never happens when the first network check fails.
        if(mDataSource != null) {
            mDataSource.open();
        }
        // Registered only while resumed, paired with the unregister in onPause.
        if(mRegistrationBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(getContext()).
                    registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Closed while paused; onResume reopens the same data source.
        if(mDataSource != null) {
            mDataSource.close();
        }
        if(mRegistrationBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closed again on destroy in case it was reopened after the last pause.
        if(mDataSource != null) {
            mDataSource.close();
        }
        super.onDestroy();
    }
}
