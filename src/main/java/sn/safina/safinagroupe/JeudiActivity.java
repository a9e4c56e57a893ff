/*
 * Fragment that fetches the Jeudi list from a REST service, stores it through a JeudiData store
 * and shows it in a RecyclerView whose rows open a detail dialog. onCreateView opens the store and
 * calls emptyProgram on it when it already holds rows, then always calls getApi. The asynchronous
 * success callback copies each received item into the store, reads the store back into Channels
 * and binds that list to the adapter and click handlers. Channels is shared by the callback, the
 * adapter and the dialog code, and all three index it by adapter position. The store is opened
 * in onCreateView and again in the success callback, and closed from onPause, onStop and onDestroy.
 */
package sn.safina.safinagroupe;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.safina.safinagroupe.adapter.JeudiGridAdapter;
import sn.safina.safinagroupe.db.models.JeudiData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.ProgramJeudi.Jeudi;
import sn.safina.safinagroupe.rest.ProgramJeudi.JeudiResponse;
import sn.safina.safinagroupe.rest.RestClientJeudi;
import sn.safina.safinagroupe.rest.service.JeudiApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class JeudiActivity extends Fragment {

    public FragmentManager mFragmentManager;

    private Fragment mLf;
    private Fragment mPf;
    private Fragment mEf;
    private ErrorFragment mErrorFragment;

    private ActionBar mActionBar;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public StrHDPreferences.APP_STATUS mAppState;
    /**
     * Raw value of the networkPrefs preference; while it is null, getNetworkStatus treats the
     * choice as 1 (Wi-Fi only).
     */
    private String mNetworkPref;

    /**
     * Rows read back from channelSource. Each successful fetch replaces the whole list, and the
     * click handlers index it by adapter position, so it must stay the same list the adapter was
     * given.
     */
    private ArrayList<Jeudi> Channels = new ArrayList<Jeudi>();
    /**
     * Items from the last network response, used only as the source of the copy loop in success.
     */
    private List<Jeudi> channelsList;
    /**
     * Opened in onCreateView before any read, and again in the success callback before its writes,
     * since onPause or onStop may have closed it.
     */
    private JeudiData channelSource;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.jeudi_fragment, container, false);

        mFragmentManager = getFragmentManager();
        channelSource = new JeudiData(getContext());
        channelSource.open();

        // Existing rows are read only to be counted. The count decides whether emptyProgram runs
        // before the fetch, but getApi is called on both branches, so a fetch always starts.
        Channels = channelSource.getAllPrograms();
        int DBCountResult = Channels.size();
        if (DBCountResult > 0) {
            channelSource.emptyProgram();
            getApi();
        } else {
            getApi();
        }

        // Asks the fragment manager to keep this instance across configuration changes, so its
        // fields are not rebuilt along with the host activity.
        setRetainInstance(true);

        return v;
    }


    /**
     * The request is asynchronous: getApi returns at once, and all list and view work happens
     * later in success. The failure callback only shows a message.
     */
    public void getApi() {


        JeudiApi api = RestClientJeudi.getRestClient();
        api.getJeudis(new Callback<JeudiResponse>() {
            @Override
            public void success(JeudiResponse jeudiResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                channelsList = jeudiResponse.getJeudis();
                Log.e("**************", channelsList.toString());
                // Only six fields of each received item are copied into a fresh Jeudi before it is
                // stored, so any other field of the response object is not kept.
                for (int i = 0; i < channelsList.size(); i++){
                    Jeudi tmp = new Jeudi();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    channelSource.createProgram(tmp);
                }
                // The adapter gets the list read back from the store, not channelsList, so it
                // shows exactly what getAllPrograms returns after the inserts.
                Channels = channelSource.getAllPrograms();
                // The view is found through the host activity, so when the response arrives the
                // fragment's layout must already be attached and the fragment still hosted.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewJeudi);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.Adapter<JeudiGridAdapter.ViewHolder> mAdapter = new JeudiGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);
                // add click listener
                mRecyclerView.addOnItemTouchListener(
                        new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // A new dialog is built for each tap, and position is used
                                // directly as an index into Channels: a tap on row 2 shows
                                // Channels.get(2).
                                final Dialog dialog = new Dialog(getContext());
                                dialog.setContentView(R.layout.boite_recycler4);
                                // Set dialog title
                                dialog.setTitle("Présentateur: " +Channels.get(position).getPresentateur());

                                dialog.setCancelable(true);
                                // set values for custom dialog components - text and image
                                TextView heuredebut = (TextView) dialog.findViewById(R.id.name);
                                TextView heurefin = (TextView) dialog.findViewById(R.id.job);
                                TextView description = (TextView) dialog.findViewById(R.id.description);
                                ImageView icon = (ImageView) dialog.findViewById(R.id.image);
                                setDataToView(heuredebut, heurefin, description, icon, position);
                                dialog.show();


                            }
                        }));

            }
            // Reads Channels when the tap happens, not when the listener was created, so the
            // dialog reflects the latest list assigned in success.
            private void setDataToView(TextView  heuredebut, TextView  heurefin, TextView  description, ImageView programIcon, int position){
                String img = Channels.get(position).getLogo();
                String link = "http://cdn.example/web/web/uploads/articles/";
                // The stored logo is a file name appended to a fixed base path that already ends
                // in a slash. A logo of a.jpg loads the base path followed directly by a.jpg.
                String logo = link+img;
                heuredebut.setText(Channels.get(position).getHeuredebut());
                heurefin.setText(Channels.get(position).getHeurefin());
                description.setText(Channels.get(position).getDescription());
                Glide.with(getContext()).load(logo).into(programIcon);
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
     * Scales a base width of 150 by a density factor and a screen-size factor, then truncates to
     * int. An xhdpi device (factor 2) with a large screen (factor 1.5) gives 150 * 2 * 1.5 = 450.
     * A low-density small screen gives 150 * 0.75 * 0.75 = 84.375, returned as 84. Any density or
     * size not listed in the switches uses a factor of 1.
     */
    private int getItemsWidth() {
        double itemWidth = 150;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        double screenEnlarge = 1;
        // Masking screenLayout keeps only its size bits, so the result can be compared with the
        // SCREENLAYOUT_SIZE constants.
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
     * Both arguments are ignored and networkPrefs is reread from the default preferences, so a
     * change to any key refreshes mNetworkPref.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    /**
     * Combines the preferred connection type with the current connection. Preference 1 accepts
     * only Wi-Fi, 2 accepts only mobile, 3 accepts anything except no connection, and any other
     * number always fails. With preference 1 on mobile the result is GSM_AVAILABLE; with
     * preference 3 on mobile it is CONNECTED.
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
            // Integer.valueOf throws NumberFormatException if the stored preference is not a
            // decimal integer.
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
        // This runs after the CONNECTED or NOT_CONNECTED choice, so it can only override a failed
        // check, never a passed one.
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
     * Only the settings item acts, by starting StrHDPreferencesActivity. The superclass result is
     * returned in every case, so this method itself never reports the selection as handled.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Closes the store opened in onCreateView before the superclass stop runs.
        channelSource.close();
        super.onStop();
    }

    @Override
    public void onPause() {
        channelSource.close();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        channelSource.close();
        super.onDestroy();

    }
}
