/*
 * Fetches a list of Eutou items from a REST service, stores them in a local EutouData database and
 * shows the stored rows in a RecyclerView; tapping a row opens VodPlayer with that row's link.
 * onCreateView first reads the networkPrefs preference, and getNetworkStatus then checks it
 * against the current connection. When the connection is allowed, it opens the database, clears
 * old rows and calls getApi; otherwise, or when the fetch fails, it shows an ErrorFragment in
 * containerMain, which calls back into onRetryListener and onConfigListener. The database handle
 * is opened on the connected path, by a retry and by the fetch callback, and is closed in
 * onPause, onStop and onDestroy.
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

import sn.telecom.excafstreaming.adapter.EutouGridAdapter;
import sn.telecom.excafstreaming.db.models.EutouData;
import sn.telecom.excafstreaming.fragment.ErrorFragment;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClientEutou;
import sn.telecom.excafstreaming.rest.eutou.Eutou;
import sn.telecom.excafstreaming.rest.eutou.EutouResponse;
import sn.telecom.excafstreaming.rest.service.EutouApi;
import sn.telecom.excafstreaming.util.RecyclerItemClickListener;

public class EutouDTV extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {


    private Fragment mLf;
    private Fragment mPf;
    private Fragment mEf;
    public FragmentManager mFragmentManager;
    private ActionBar mActionBar;
    /**
     * initErrorFragment sets this to ERROR; no other value is assigned in this class.
     */
    public StrHDPreferences.APP_STATUS mAppState;
    private ErrorFragment mErrorFragment;
    /**
     * Raw networkPrefs string, read in onCreateView and refreshed by onSharedPreferenceChanged;
     * getNetworkStatus parses it as an integer choice.
     */
    private String mNetworkPref;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Items exactly as received from the server; the adapter and the click handler never use it.
     */
    private List<Eutou> channelsList;
    /**
     * Rows read back from the database, used both as the adapter's data and to resolve click
     * positions.
     */
    private ArrayList<Eutou> Channels = new ArrayList<>();
    /**
     * Stays null unless onCreateView found an allowed connection; getApi's success callback calls
     * it and needs it already opened.
     */
    private EutouData channelSource;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.eutou_fragment, container, false);

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        pref.registerOnSharedPreferenceChangeListener(this);
        // Has to be read before getNetworkStatus below, which parses mNetworkPref.
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);

        mFragmentManager = getFragmentManager();


        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();
        if (cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            channelSource = new EutouData(getContext());
            channelSource.open();
            Channels = channelSource.getAllPrograms();
            Integer DBCountResult = Channels.size();
            // Stored rows are deleted before each fetch, so the table holds only the latest
            // download. For example, 12 old rows lead to emptyProgram and then getApi inserts the
            // new set; an empty table goes straight to getApi.
            if (DBCountResult > 0) {
                channelSource.emptyProgram();
                getApi();
            } else {
                getApi();


            }
        } else if (cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE) {
            // The connection is mobile but the preference rejects it, so this error differs from
            // the plain no-network case.
            errorDisplay(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        } else {
            errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }
        // Keeps this fragment instance across configuration changes, so fields such as
        // channelSource and mErrorFragment survive a rotation.
        setRetainInstance(true);
        return v;
    }

    public void getApi() {
        EutouApi api = RestClientEutou.getRestClient();
        api.getEutou(new Callback<EutouResponse>() {
                           @Override
                           public void success(EutouResponse eutouResponse, Response response) {
                               // The page may have closed before the answer came; a pause
                               // closed the store.
                               if (!isAdded()) return;
                               channelSource.open();
                               // A rotation starts a second fetch: this answer's rows
                               // replace those stored.
                               channelSource.emptyProgram();
                               channelsList = eutouResponse.getEmbedded().getEutou();
                               Log.e("**************", channelsList.toString());


                               // Each received item is copied into a new Eutou with only titre,
                               // logo, description, heure and link before createProgram inserts
                               // it, so other fields of the received object are not stored.
                               for (int i = 0; i < channelsList.size(); i++) {
                                   Eutou tmp = new Eutou();
                                   tmp.setTitre(channelsList.get(i).getTitre());
                                   tmp.setLogo(channelsList.get(i).getLogo());
                                   tmp.setDescription(channelsList.get(i).getDescription());
                                   tmp.setHeure(channelsList.get(i).getHeure());
                                   tmp.setLink(channelsList.get(i).getLink());
                                   channelSource.createProgram(tmp);
                               }
                               // Reloads from the database so the shown list and click positions
                               // match the stored rows rather than the raw response.
                               Channels = channelSource.getAllPrograms();
                               // The view is looked up in the activity, not in this fragment's
                               // inflated view, so getActivity() must still be attached when the
                               // response arrives.
                               RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain7);
                               mRecyclerView.setHasFixedSize(true);
                               mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                               RecyclerView.Adapter<EutouGridAdapter.ViewHolder> mAdapter = new EutouGridAdapter(getActivity(), Channels);
                               mRecyclerView.setAdapter(mAdapter);
                               mRecyclerView.addOnItemTouchListener(
                                       new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(View view, int position) {
                                               // Reads the Channels field when the click happens,
                                               // so position indexes the list most recently loaded
                                               // from the database; the link is sent to VodPlayer
                                               // under the extra key Code.
                                               String url = Channels.get(position).getLink();
                                               Intent myIntent = new Intent(getContext(), VodPlayer.class);
                                               myIntent.putExtra("Code", url);
                                               startActivity(myIntent);
                                           }
                                       })
                               );


                           }


                           @Override
                           public void failure(RetrofitError error) {
                               if (!isAdded()) return;
                               if (error.getKind() == RetrofitError.Kind.NETWORK)
                                   errorDisplay(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
                               else
                                   errorDisplay(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
                           }
                       }


        );
    }

    private void initErrorFragment(StrHDPreferences.APP_ERROR errorType) {
        // mAppState changes right away, while commit() below only schedules the fragment change.
        mAppState = StrHDPreferences.APP_STATUS.ERROR;

        // The error fragment is created once and then reused; this fragment registers itself as
        // its listener so its callbacks reach onRetryListener and onConfigListener.
        if (mErrorFragment == null) {
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }
        mErrorFragment.setErrorType(errorType);

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        mLf = mFragmentManager.findFragmentByTag("list");
        mPf = mFragmentManager.findFragmentByTag("player");
        mEf = mFragmentManager.findFragmentByTag("error");

        // List and player fragments found by tag are removed so only the error view stays in the
        // container.
        if (mLf != null && mLf.isAdded()) {
            ft.remove(mLf);
        }

        if (mPf != null && mPf.isAdded()) {
            ft.remove(mPf);
        }

        // An error fragment that is already added is only shown; otherwise it is added under the
        // tag error, and addToBackStack lets Back undo that addition.
        if (mEf != null && mEf.isAdded()) {
            ft.show(mEf);
        } else {
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }

        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }

    private void errorDisplay(StrHDPreferences.APP_ERROR errorType) {
        initErrorFragment(errorType);
    }

    public void onRetryListener() {
        // Once the preferred network is available, the error fragment is removed and the list is
        // loaded as onCreateView's connected path does; with no allowed connection nothing happens.
        if (getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            mEf = mFragmentManager.findFragmentByTag("error");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(mEf);
            ft.commit();
            channelSource = new EutouData(getContext());
            channelSource.open();
            channelSource.emptyProgram();
            getApi();
        }
    }

    /**
     * Opens the settings screen where networkPrefs can change; a change reaches mNetworkPref
     * through onSharedPreferenceChanged.
     */
    public void onConfigListener() {
        Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
        startActivity(i);
    }

    /**
     * Scales a base width of 150 by a density factor and a screen-size factor. For example, a
     * normal screen (1) at 320 dpi (2) gives 150 * 2 * 1 = 300, and a small screen at 240 dpi
     * gives 150 * 1.5 * 0.75 = 168.75, truncated to 168.
     */
    private int getItemsWidth() {
        double itemWidth = 150, screenEnlarge = 1,
                enlarge = 1;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int density = metrics.densityDpi;

        switch (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {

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

        // densityDpi must match one of the standard buckets from low to xxxhigh exactly; any other
        // value, such as 213 or 420, falls back to 1.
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
        double width = itemWidth * enlarge * screenEnlarge;
        return (int) width;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Rereads networkPrefs whichever key changed, because the key argument is never checked.
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = true;
        NetworkUtil.networkType networkStatus = NetworkUtil
                .getConnectivityStatus(getContext());
        int userPref;

        // A missing preference counts as 1, and a non-numeric string would make Integer.valueOf
        // throw NumberFormatException.
        if (mNetworkPref == null) {
            userPref = 1; // Default to WiFi
        } else
            userPref = Integer.valueOf(mNetworkPref);

        // For example, preference 2 (mobile only) while on Wi-Fi gives networkRes false, and
        // because the link is not mobile the result is NOT_CONNECTED.
        switch (userPref) {
            case 1: // WiFi only
                networkRes = (networkStatus == NetworkUtil.networkType.TYPE_WIFI);
                break;
            case 2: // mobile only
                networkRes = (networkStatus == NetworkUtil.networkType.TYPE_MOBILE);
                break;
            case 3: // any connection
                networkRes = (networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED);
                break;
            // Any value other than 1, 2 or 3 counts as not allowed.
            default:
                networkRes = false;
                break;
        }

        StrHDPreferences.NETWORK_STATUS res;
        if (networkRes) {
            res = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        } else {
            res = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        }

        // A mobile link that the preference rejects is reported as GSM_AVAILABLE instead of
        // NOT_CONNECTED, for example preference 1 while on mobile data.
        if (!networkRes
                && (networkStatus == NetworkUtil.networkType.TYPE_MOBILE)) {
            res = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }

        return res;
    }


    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        // The context menu reuses the activity's menu_main resource.
        inflater.inflate(R.menu.menu_main, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case R.id.action_settings:

                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;
        }

        // After the settings screen opens, super is still called and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // When set, the receiver gets registrationComplete broadcasts only while the fragment is
        // resumed, because onPause unregisters it.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // channelSource is only opened when a connection was available
        if (channelSource != null) {
            channelSource.close();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // The database is closed as soon as the fragment pauses, and onStop and onDestroy run the
        // same null check before closing.
        if (channelSource != null) {
            channelSource.close();
        }

        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(mRegistrationBroadcastReceiver);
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
