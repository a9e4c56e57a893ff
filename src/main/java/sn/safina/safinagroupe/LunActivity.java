/*
 * Shows one day's program schedule as a list fragment, filled from a REST service and kept in a
 * local store. When the view is created it opens the store, empties it if it already holds
 * programs, and starts an asynchronous fetch. On success each received program is written to the
 * store. The stored rows are then read back into Channels and bound to a RecyclerView, where
 * tapping a row opens a dialog with that program's details. The store is opened in onCreateView
 * and in the success callback, and closed by the pause, stop and destroy callbacks; a second
 * helper turns a network preference into a connection status.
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

import sn.safina.safinagroupe.adapter.LunGridAdapter;
import sn.safina.safinagroupe.db.models.LunData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.ProgramLundi.Lundi;
import sn.safina.safinagroupe.rest.ProgramLundi.LundiResponse;
import sn.safina.safinagroupe.rest.RestClientLun;
import sn.safina.safinagroupe.rest.service.LunApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class LunActivity extends Fragment {
    /**
     * Raw value of the "networkPrefs" preference, set by onSharedPreferenceChanged and parsed by
     * getNetworkStatus; null there means the Wi-Fi-only default.
     */
    private String mNetworkPref;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public StrHDPreferences.APP_STATUS mAppState;
    private Fragment mPf;
    private Fragment mEf;
    private Fragment mLf;
    private ActionBar mActionBar;
    private ErrorFragment mErrorFragment;
    public FragmentManager mFragmentManager;
    /**
     * Local program store shared by onCreateView, the fetch callback and the lifecycle callbacks;
     * it is opened in onCreateView, and opened again and written by the success callback.
     */
    private LunData channelSource;
    /**
     * Rows as read back from the store rather than the network objects; adapter positions and the
     * dialog's position both index into this list.
     */
    private ArrayList<Lundi> Channels = new ArrayList<Lundi>();
    private List<Lundi> channelsList;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lun_fragment, container, false);

        mFragmentManager = getFragmentManager();
        channelSource = new LunData(this.getContext());
        channelSource.open();
        // A store that already holds programs is emptied before the fetch, so the list shown after
        // success comes from what the callback writes; either branch calls getApi.
        Channels =  channelSource.getAllPrograms();
        int DBCountResult = Channels.size();
        if (DBCountResult > 0) {
            channelSource.emptyProgram();
            getApi();
        } else {
            getApi();
        }
        // Keeps this fragment instance, and so its fields, across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
        return v;
    }
    /**
     * Returns at once; all work happens in the Retrofit callbacks. If the request fails, a
     * message says so and no adapter is set.
     */
    public void getApi() {

        LunApi api = RestClientLun.getRestClient();
        api.getLundis(new Callback<LundiResponse>() {
            @Override
            public void success(LundiResponse lundiResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                channelsList = lundiResponse.getLundis();

                Log.e("**************", channelsList.toString());
                // Each program is copied field by field into a fresh Lundi before it is stored;
                // only these six fields are carried into the store.
                for(int i=0;i<channelsList.size();i++){
                    Lundi tmp=new Lundi();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    channelSource.createProgram(tmp);
                }
                // Reloads from the store so that the adapter and the click dialog use the stored
                // rows.
                Channels =  channelSource.getAllPrograms();
                // Looked up through the activity rather than the inflated view, so the fragment's
                // layout must already be attached when the response arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewLundi);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.Adapter mAdapter= new LunGridAdapter(getActivity(),Channels);
                mRecyclerView.setAdapter(mAdapter);
                // The listener reports the tapped row's adapter position, which is used directly
                // as an index into Channels.
                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A new dialog is built for every tap; the presenter goes in the title,
                        // and the other fields are filled by setDataToView.
                        final Dialog dialog=new Dialog(getContext());
                        dialog.setContentView(R.layout.boite_recycler1);
                        dialog.setTitle("Présentateur: "+Channels.get(position).getPresentateur());
                        dialog.setCancelable(true);

                        // The views with ids name and job show the start and end times.
                        TextView heuredebut = (TextView) dialog.findViewById(R.id.name);
                        TextView heurefin = (TextView) dialog.findViewById(R.id.job);
                        TextView description = (TextView) dialog.findViewById(R.id.description);
                        ImageView icon = (ImageView) dialog.findViewById(R.id.image);
                        setDataToView(heuredebut,heurefin,description,icon,position);
                        dialog.show();

                    }

                }));
            }
            // Fills the dialog views from the row at position. The logo URL is the fixed upload
            // path with the stored logo file name appended, so a logo of "a.png" loads that path
            // plus "a.png". Glide loads it asynchronously into the image view.
            private void setDataToView(TextView heuredebut,TextView heurefin, TextView description, ImageView programIcon, int position) {
                String img=Channels.get(position).getLogo();
                String link="http://media.example/web/uploads/articles/";
                String logo=link+img;
                heuredebut.setText(Channels.get(position).getHeuredebut());
                heurefin.setText(Channels.get(position).getHeurefin());
                description.setText(Channels.get(position).getDescription());
                Glide.with(LunActivity.this.getContext())
                        .load(logo)
                        .into(programIcon);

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
     * Width in pixels is the 150 base multiplied by a density factor and a screen-size factor,
     * then truncated. For example, xhigh density (2) on a large screen (1.5) gives 150 × 2 × 1.5 =
     * 450.
     */
    private int getItemsWidth() {
        double item_width = 150.0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        // Scale by screen size
        double width_enlarge = 1;
        // The mask keeps only the size bits of screenLayout; an undefined size leaves the factor
        // at 1.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                width_enlarge = 0.75;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                width_enlarge = 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                width_enlarge = 1.5;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                width_enlarge = 2;
                break;
        }


        // Scale by screen density
        double enlarge = 1;
        // Only these exact densities match; any other dpi value, such as one between two buckets,
        // keeps the factor at 1.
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
        }

        item_width = item_width * enlarge * width_enlarge;
        return (int)item_width;

    }

    /**
     * Reads "networkPrefs" again from the default shared preferences and ignores both arguments.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }



    /**
     * Returns CONNECTED when the current connection fits the user's choice. Otherwise it returns
     * GSM_AVAILABLE if a mobile connection is up, and NOT_CONNECTED if not. With no stored
     * preference (Wi-Fi only) on mobile data, networkRes becomes false and the result is
     * GSM_AVAILABLE.
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = true;

        // Get the current user's preference
        int userPref = 1;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(this.getContext());

        if (mNetworkPref == null) {
            userPref = 1;   // 1 = WIFI by default
        } else {
            // A stored value that is not numeric makes Integer.valueOf throw
            // NumberFormatException.
            userPref = Integer.valueOf(mNetworkPref);
        }

        // 1 = WIFI only, 2 = cellular only, 3 = any network
        switch (userPref) {
            case 1:
                if (networkStatus != NetworkUtil.networkType.TYPE_WIFI) {
                    networkRes = false;
                }
                break;

            case 2:
                if (networkStatus != NetworkUtil.networkType.TYPE_MOBILE) {
                    networkRes = false;
                }
                break;

            case 3:
                if (networkStatus == NetworkUtil.networkType.TYPE_NOT_CONNECTED) {
                    networkRes = false;
                }
                break;

            // Any other number counts as not allowed.
            default:
                networkRes = false;
                break;
        }


        StrHDPreferences.NETWORK_STATUS status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        if (!networkRes) {
            status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        }
        // Replaces NOT_CONNECTED when mobile data is present but not allowed by the preference.
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE) {
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }

        return status;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        this.getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    /**
     * Only the settings item is handled, by opening the preferences screen; the superclass result
     * is still returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent i = new Intent(this.getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
                break;

        }

        return super. onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        channelSource.close();
        super.onStop();
    }

    @Override
    public void onPause() {
        // Closes the store opened in onCreateView; onStop and onDestroy call close on the same
        // object again.
        channelSource.close();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        channelSource.close();
        super.onDestroy();
    }
}
