/*
 * Shows the list of TV channels, and swaps to an error screen when they cannot be loaded. Once the
 * host activity is created, the user's network preference is checked against the current
 * connection. If they match, initActivity opens the local channel store and either shows the
 * stored rows or, when the store is empty, fetches channels over REST, saves each one and reloads
 * them. mDbValues backs the grid, and tapping a cell opens PlayerActivity with that channel's
 * link. Errors place an ErrorFragmentChannel in the container, and its retry and settings
 * callbacks come back here.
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
import android.view.WindowManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.PlayerActivity;
import sn.telecom.excafstreaming.R;
import sn.telecom.excafstreaming.StrHDPreferencesActivity;
import sn.telecom.excafstreaming.db.ChainesDataSource;
import sn.telecom.excafstreaming.db.models.ChannelDb;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClientChannel;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;
import sn.telecom.excafstreaming.rest.modele_channel.ChainesResponse;
import sn.telecom.excafstreaming.rest.service.chainesApi;
import sn.telecom.excafstreaming.util.RecyclerItemClickListener;
import sn.telecom.excafstreaming.util.VarColumnGridLayoutManager;

public class ChainesFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragmentChannel.ErrorFragmentListenerchannel {

  /**
   * Obtained once, when the fragment is constructed, and used for every fetch.
   */
  private final chainesApi StreamApi = RestClientChannel.getRestClient();
  private ChainesDataSource mDataSource;
  /**
   * Grid positions index straight into this list, so it must hold the rows in the order they are
   * displayed.
   */
  private List<ChannelDb> mDbValues;
  /**
   * Holds "1", "2" or "3" as parsed in getNetworkStatus. A null value is treated as "1".
   */
  private String mNetworkPref;
  private ProgressDialog mProgressDialog;
  public FragmentManager mFragmentManager;
  /**
   * These are looked up by the tags "list", "player" and "error" before each transaction, never
   * kept from an earlier one.
   */
  private Fragment mLf, mEf, mPf;
  private ErrorFragmentChannel mErrorFragment;
  private ChainesFragment mChannelsFragment;
  private BroadcastReceiver mRegistrationBroadcastReceiver;
  private ActionBar mActionBar;
  private ChainesFragmentListener mListener;

  public StrHDPreferences.APP_STATUS mAppState;
  public String mChannelCmd;

  /**
   * onListReadyListener is called from initViews once the grid is set up.
   */
  public interface ChainesFragmentListener {
    /**
     * Item click in the channels list
     */
    void onItemClickedListener(int lcn);

    /**
     * Called when the channels list is ready
     */
    void onListReadyListener();
  }

  /**
   * A later call replaces the earlier listener. Without one, readiness is simply not reported.
   */
  public void registerForListener(ChainesFragmentListener listener) {
    mListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.chaines_fragment, container, false);
    // The instance is kept across configuration changes, so the fields below survive a rotation.
    setRetainInstance(true);


    return view;
  }
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Registering here keeps mNetworkPref current when the user changes settings.
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
    pref.registerOnSharedPreferenceChangeListener(this);
    mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    mFragmentManager = getFragmentManager();

    // Only CONNECTED loads data. A mobile connection the preference rejects gets its own error
    // type, and anything else is reported as having no network.
    StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();
    if(cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED)
      initActivity();
    else if(cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE)
      errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
    else
      errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
  }


  private void initViews() {
    // Looked up through the activity, so the fragment's view must already be attached, which holds
    // by onActivityCreated.
    RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain1);
    mRecyclerView.setHasFixedSize(true);
    RecyclerView.LayoutManager mLayoutManager = new VarColumnGridLayoutManager(getActivity(),
            getItemsWidth());
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
            new RecyclerItemClickListener.OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position) {
                // The tapped position is used as an index into mDbValues, so the adapter must
                // follow the same order.
                String url=mDbValues.get(position).getLink();
                Intent myIntent = new Intent(getActivity(), PlayerActivity.class);
                myIntent.putExtra("URL",url);
                startActivity(myIntent);

              }
            }));
    if (mListener != null) {
      mListener.onListReadyListener();
    }
    // Reached only through initActivity, which creates the dialog first, so it is not null here.
    mProgressDialog.dismiss();

  }
  /**
   * Item width in pixels is 150 times a density factor times a screen size factor. For example,
   * XHIGH density (2.0) on a LARGE screen (1.5) gives 150 × 2 × 1.5 = 450.
   */
  private int getItemsWidth() {
    double itemWidth = 150.0;
    DisplayMetrics metrics= new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int density = metrics.densityDpi;
    double screenEnlarge = 1.0;
    double enlarge = 0.0;
    double layoutSize = 0.0;

    // Screen density factor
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

      // Densities without a case of their own, such as the in-between dpi values, fall back to
      // 1.0.
      default:
        enlarge = 1.0;
        break;
    }

    // Screen size factor
    switch (getResources().getConfiguration().screenLayout &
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

    layoutSize = itemWidth * enlarge * screenEnlarge;

    // The cast truncates toward zero. For example, 150 × 0.75 × 0.75 = 84.375 becomes 84.
    return (int) layoutSize;
  }
  /**
   * Sets the channels list
   * @param channelsList
   *          list of all channels in the db
   */
  public void setDataChannels(List<ChannelDb> channelsList) {
    mDbValues = channelsList;
  }

  /**
   * Shows the error state for the given error type
   */
  private void initErrorFragment(StrHDPreferences.APP_ERROR errorType) {
    mAppState = StrHDPreferences.APP_STATUS.ERROR;
    // A single error fragment is reused, so its listener is registered only once.
    if (mErrorFragment == null) {
      mErrorFragment = new ErrorFragmentChannel();
      mErrorFragment.registerForListener(this);
    }
    mErrorFragment.setErrorType(errorType);
    FragmentTransaction ft = mFragmentManager.beginTransaction();

    mLf = mFragmentManager.findFragmentByTag("list");
    mPf = mFragmentManager.findFragmentByTag("player");
    mEf = mFragmentManager.findFragmentByTag("error");

    // The list and player are removed, not hidden, so that only the error screen stays in the
    // container.
    if (mLf != null && mLf.isAdded())
      ft.remove(mLf);
    if (mPf != null && mPf.isAdded())
      ft.remove(mPf);
    if (mEf != null && mEf.isAdded())
      ft.show(mEf);
    else {
      // Adding to the back stack lets Back reverse the add of the error screen.
      ft.addToBackStack(null);
      ft.add(R.id.containerMain, mErrorFragment, "error");
    }

    // A fetch may answer while the screen is stopped, after its state was saved
    ft.commitAllowingStateLoss();
  }

  /**
   * Called if an error occur
   */
  private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
    // The error screen is put in place first, then any open dialog is dismissed. The dismiss is
    // null-safe, because this can run from onActivityCreated before any dialog exists.
    initErrorFragment(errorType);
    hideProgress();
  }

  @Override
  public void onRetryListener() {
    // When the network still fails the check, nothing happens and the error screen stays.
    if(getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
      showProgressDialog();
      mEf = mFragmentManager.findFragmentByTag("error");
      FragmentTransaction ft = mFragmentManager.beginTransaction();
      // The error screen is removed before loading starts again, so a new error can add it back
      // under the same tag.
      ft.remove(mEf);
      ft.commit();
      initActivity();
    }
  }

  @Override
  public void onConfigListener() {
    Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
    startActivity(i);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The value is reread whatever key changed.
    mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
  }

  /**
   * Check the connection. Returns enum NETWORK_STATUS(CONNECTED, GSM_AVAILABLE, NOT_CONNECTED)
   */
  private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
    // Starts as true, and each preference case clears it when the connection does not fit.
    boolean networkRes = true;
    NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());

    // Integer.valueOf throws NumberFormatException if the stored value is not a number.
    int userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);
    switch(userPref) {
      case 1: // Wifi
        if(networkStatus != NetworkUtil.networkType.TYPE_WIFI)
          networkRes = false;
        break;
      case 2: // GSM
        if(networkStatus != NetworkUtil.networkType.TYPE_MOBILE)
          networkRes = false;
        break;
      case 3: // Any
        if(networkStatus == NetworkUtil.networkType.TYPE_NOT_CONNECTED)
          networkRes = false;
        break;
      default:
        networkRes = false;
        break;
    }

    StrHDPreferences.NETWORK_STATUS status = networkRes ? StrHDPreferences.NETWORK_STATUS.CONNECTED : StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
    // For example, with preference "1" on mobile data the result is GSM_AVAILABLE. With preference
    // "2" on Wi-Fi it is NOT_CONNECTED.
    if(!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
      status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;

    return status;
  }

  /**
   * Called to fetch channels and update the db
   */
  private void updateChannelsTb() {
    // The store is cleared before the request, so if the fetch fails it stays empty and the next
    // initActivity fetches again.
    mDataSource.emptyChannels();

    StreamApi.getChaines(new Callback<ChainesResponse>() {
      @Override
      public void success(ChainesResponse chainesResponse, Response response) {
        List<Chaine> channelsList = chainesResponse.getEmbedded().getChaines();
        int channelsSize = channelsList.size();
        for (int i = 0; i < channelsSize; i++) {
            mDataSource.createChaines(channelsList.get(i));
        }
        // An empty reply is reported as SERVER_RESPONSE_EMPTY, and errorDisplay also dismisses the
        // progress dialog.
        if (channelsSize == 0){
            errorDisplay(StrHDPreferences.APP_ERROR.SERVER_RESPONSE_EMPTY);
        }else{
            // The list is reloaded from the store instead of using the response, so mDbValues
            // holds ChannelDb rows.
            mDbValues=mDataSource.getAllChannels();
            startChannelsList();
            initViews();
        }

      }

      @Override
      public void failure(RetrofitError retrofitError) {
        // Kind NETWORK means an I/O failure. Any other kind, such as an HTTP error status or a
        // conversion failure, is reported as SERVER_NOT_REACHABLE.
        if(retrofitError.getKind() == RetrofitError.Kind.NETWORK)
          errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        else
          errorDisplay(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
      }
    });
  }

  private void initActivity() {
    // The dialog is created and shown only once and reused later, with showProgressDialog showing
    // it again on retry.
    if (mProgressDialog == null) {
      initProgressDialog();
    }

    // Each call opens a new data source and replaces mDbValues with the rows currently stored.
    initDb();

    // The list is signalled ready, and the dialog closed, once there are channels
    if (mDbValues.size() == 0) {
      updateChannelsTb();
    }else {
      startChannelsList();
      initViews();
    }

  }

  private void startChannelsList() {
    // mAppState records which screen is showing: LIST here, ERROR in initErrorFragment.
    mAppState = StrHDPreferences.APP_STATUS.LIST;
    setDataChannels(mDbValues);
    FragmentTransaction ft = mFragmentManager.beginTransaction();

    mLf = mFragmentManager.findFragmentByTag("list");
    mPf = mFragmentManager.findFragmentByTag("player");
    mEf = mFragmentManager.findFragmentByTag("error");

    // A stale error screen is removed so that it does not cover the list.
    if(mEf != null && mEf.isAdded())
      ft.remove(mEf);
    if(mLf != null && mLf.isAdded()) {
      ft.show(mLf);
    }
    else
      ft.addToBackStack(null);

    // A fetch may answer while the screen is stopped, after its state was saved
    ft.commitAllowingStateLoss();
  }

  private void initProgressDialog() {
    mProgressDialog = new ProgressDialog(getContext());
    mProgressDialog.setTitle(getString(R.string.loadingVideoTitle));
    mProgressDialog.setMessage(getString(R.string.loadingVideoMsg));
    // Non-cancelable, so it stays until initViews or hideProgress dismisses it.
    mProgressDialog.setCancelable(false);
    mProgressDialog.setIndeterminate(true);
    mProgressDialog.show();
  }

  private void hideProgress() {
    // Null when an error is shown before initActivity has run.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }
  // Before the first initActivity there is no dialog yet; initActivity then creates and shows it
  private void showProgressDialog() {
    if (mProgressDialog != null) {
      mProgressDialog.show();
    }
  }

  /**
   * Initialize the db and called getAllChannels to return all channels
   */
  private void initDb() {
    // A new ChainesDataSource, bound to the activity, replaces any previous one.
    mDataSource = new ChainesDataSource(getActivity());
    mDataSource.open();

    mDbValues = mDataSource.getAllChannels();
  }

  @Override
  public void onResume() {
    // Reopens the store that onPause closed. It is still null before the first initActivity.
    if (mDataSource != null) {
      mDataSource.open();
    }
    if(mRegistrationBroadcastReceiver != null) {
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
              new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
    }

    super.onResume();
  }

  @Override
  public void onPause() {
    // Closed on every pause and reopened in onResume.
    if (mDataSource != null) {
      mDataSource.close();
    }

    if(mRegistrationBroadcastReceiver != null)
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);

    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (mDataSource != null) {
      mDataSource.close();
    }
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Portrait leaves full screen and lets the screen sleep. Landscape goes full screen and keeps
    // the screen on.
    int orient = getResources().getConfiguration().orientation;
    switch(orient)
    {
      case Configuration.ORIENTATION_PORTRAIT:
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        disableKeepScreenOn();
        break;
      case Configuration.ORIENTATION_LANDSCAPE:
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enableKeepScreenOn();
        break;
      // Other orientations, such as undefined, clear both flags.
      default:
        // Full screen/Keep screen on
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        break;
    }
  }

  /**
   * Disable "keep screen on"
   */
  private void disableKeepScreenOn() {
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Enable "keep screen on"
   */
  private void enableKeepScreenOn() {
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
