/*
 * Fragment that fetches the Journal list from a REST service, stores it through a JournalData
 * store and shows it in a RecyclerView. Tapping a row opens YoutubeActivity with that row's link.
 * onCreateView opens the store and calls emptyProgram on it when it already holds rows, then
 * always calls getApi. The asynchronous success callback copies each received item into the store,
 * reads the store back into Channels, and binds that list to the adapter and the click handler. A
 * broadcast receiver, when one is set, is registered in onResume and unregistered in onPause.
 */
package sn.safina.safinagroupe;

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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.safina.safinagroupe.adapter.JournalGridAdapter;
import sn.safina.safinagroupe.db.models.JournalData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.RestClientJournal;
import sn.safina.safinagroupe.rest.journal.Journal;
import sn.safina.safinagroupe.rest.journal.JournalResponse;
import sn.safina.safinagroupe.rest.service.JournalApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class JournalActivity extends Fragment {

    public FragmentManager mFragmentManager;

    private Fragment mLf;
    private Fragment mPf;
    private Fragment mEf;
    private ErrorFragment mErrorFragment;

    private ActionBar mActionBar;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public StrHDPreferences.APP_STATUS mAppState;
    /**
     * Raw networkPrefs value; while it is null, getNetworkStatus treats the choice as 1 (Wi-Fi
     * only).
     */
    private String mNetworkPref;

    /**
     * Rows read back from channelSource. Each success replaces the whole list, and the click
     * handler indexes it by adapter position.
     */
    private ArrayList<Journal> Channels = new ArrayList<Journal>();
    private List<Journal> channelsList;
    /**
     * Opened in onCreateView; every later read, insert or close in this fragment assumes that open
     * has happened.
     */
    private JournalData channelSource;

    ProgressDialog pDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.journal_fragment, container, false);

        mFragmentManager = getFragmentManager();
        channelSource = new JournalData(getContext());
        channelSource.open();

        // The count only decides whether emptyProgram runs first; getApi is called on both
        // branches, so every view creation triggers a fetch.
        Channels = channelSource.getAllPrograms();
        int DBCountResult = Channels.size();
        if (DBCountResult > 0) {
            channelSource.emptyProgram();
            getApi();
        } else {
            getApi();
        }

        setRetainInstance(true);

        return v;
    }


    public void getApi() {


        // Asynchronous call: the method returns immediately, and the list and views are set up
        // later in success. The failure callback only shows a message.
        JournalApi api = RestClientJournal.getRestClient();
        api.getJournal(new Callback<JournalResponse>() {
            @Override
            public void success(JournalResponse journalResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                channelsList = journalResponse.getJournals();
                Log.e("**************", channelsList.toString());
                // Seven fields of each received item, including link and langue, are copied into a
                // fresh Journal and inserted one at a time.
                for (int i = 0; i < channelsList.size(); i++){
                    Journal tmp = new Journal();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDatejournal(channelsList.get(i).getDatejournal());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setLink(channelsList.get(i).getLink());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    tmp.setLangue(channelsList.get(i).getLangue());
                    channelSource.createProgram(tmp);
                }
                // The adapter shows the rows read back from the store after the inserts, not the
                // raw response list.
                Channels = channelSource.getAllPrograms();
                // Found through the host activity, so the fragment's layout must be attached and
                // the fragment still hosted when the response arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain13);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.Adapter<JournalGridAdapter.ViewHolder> mAdapter = new JournalGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);
                // add click listener
                mRecyclerView.addOnItemTouchListener(
                        new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // The link of the tapped row is sent under the extra key Code.
                                // Channels is read at tap time, so a tap on row 0 sends
                                // Channels.get(0).getLink() from the latest list.
                                String url = Channels.get(position).getLink();
                                Intent myIntent = new Intent(getContext(), YoutubeActivity.class);
                                myIntent.putExtra("Code", url);
                                startActivity(myIntent);
                            }
                        }));
            }

            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }

        });

    }


    /**
     * Base width 150 times a density factor times a screen-size factor, truncated to int. An
     * xxhdpi device (factor 3) with a normal screen (factor 1) gives 450. An hdpi device (factor
     * 1.5) with a small screen (factor 0.75) gives 168.75, returned as 168. Unlisted densities or
     * sizes count as factor 1.
     */
    private int getItemsWidth() {
        double itemWidth = 150;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        double screenEnlarge = 1;
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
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
                screenEnlarge = 2.0;
                break;
            default:
                screenEnlarge = 1;
                break;
        }
        double enlarge = 1;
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
        itemWidth = (itemWidth * enlarge) * screenEnlarge;
        return (int) itemWidth;
    }

    /**
     * Rereads networkPrefs from the default preferences whatever key changed; the passed-in
     * preferences and key are not used.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    /**
     * A preference of 1 requires Wi-Fi, 2 requires mobile, 3 requires any connection, and other
     * numbers always fail. A failed check while on mobile becomes GSM_AVAILABLE: preference 1 on
     * mobile gives GSM_AVAILABLE, while preference 2 on Wi-Fi gives NOT_CONNECTED.
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        NetworkUtil.networkType networkStatus;
        boolean networkRes = true;
        networkStatus = NetworkUtil.getConnectivityStatus(getContext());

        // before checking status from connectivitymanager, first check user preference
        int userPref;
        if (null == mNetworkPref) {
            userPref = 1;
        } else {
            // A non-numeric stored value makes Integer.valueOf throw NumberFormatException.
            userPref = Integer.valueOf(mNetworkPref);
        }
        switch (userPref) {
            case 1:
            /* WIFI only */
                if (NetworkUtil.networkType.TYPE_WIFI != networkStatus) {
                    networkRes = false;
                }
                break;
            case 2:
            /* MOBILE only */
                if (NetworkUtil.networkType.TYPE_MOBILE != networkStatus) {
                    networkRes = false;
                }
                break;
            case 3:
            /* ANY connection */
                if (NetworkUtil.networkType.TYPE_NOT_CONNECTED == networkStatus) {
                    networkRes = false;
                }
                break;
            default:
                networkRes = false;
                break;
        }
        StrHDPreferences.NETWORK_STATUS status;
        if (networkRes) {
            status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        } else {
            status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        }
        // Checked last, so it only turns a NOT_CONNECTED result into GSM_AVAILABLE and never
        // overrides CONNECTED.
        if (!networkRes && NetworkUtil.networkType.TYPE_MOBILE == networkStatus) {
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }

        return status;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    /**
     * Only the settings item starts StrHDPreferencesActivity; every selection still returns the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registration is skipped when the receiver is null, matching the same guard in onPause, so
     * unregister is only attempted for a receiver that could have been registered.
     */
    @Override
    public void onResume() {
        // Register receivers
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(mRegistrationBroadcastReceiver,
                            new IntentFilter(StrHDPreferences.REGISTRATION_COMPLETE));
        }


        super.onResume();
    }

    @Override
    public void onStop() {
        channelSource.close();
        super.onStop();
    }

    /**
     * Closes the store first, then removes the receiver registered in onResume, and only then lets
     * the superclass pause.
     */
    @Override
    public void onPause() {
        channelSource.close();

        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        channelSource.close();
        super.onDestroy();

    }
}
