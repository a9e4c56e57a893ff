/*
 * Shows a list of programmes fetched from a REST service and mirrored into a local SamediData
 * store. onCreateView opens the store, empties it and calls getApi; the asynchronous success
 * callback writes each returned Samedi into the store, reads the rows back into Channels and binds
 * them to a RecyclerView. Tapping a row opens a dialog that setDataToView fills from that same
 * Channels list, so list positions and dialog data always agree. getNetworkStatus combines the
 * device connection with the network preference that onSharedPreferenceChanged reads, and
 * getItemsWidth scales a base width by screen size and density. The store is closed on pause, stop
 * and destroy.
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

import sn.safina.safinagroupe.adapter.SamediGridAdapter;
import sn.safina.safinagroupe.db.models.SamediData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.ProgramSamedi.Samedi;
import sn.safina.safinagroupe.rest.ProgramSamedi.SamediResponse;
import sn.safina.safinagroupe.rest.RestClientSamedi;
import sn.safina.safinagroupe.rest.service.SamediApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class SamediActivity extends Fragment {

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Rows as read back from the local store; the adapter and the click dialog both index into
     * this list by position, and it is reassigned after each successful fetch.
     */
    private ArrayList<Samedi> Channels = new ArrayList<>();
    /**
     * Raw list from the last API response, used only as the source for the rows written to the
     * store.
     */
    private List<Samedi> channelsList;

    //Shared Preferences
    private String mNetworkPref;

    //UI members
    public FragmentManager mFragmentManager;
    private ActionBar mActionBar;
    private Fragment mEf;
    private Fragment mLf;
    private Fragment mPf;
    private ErrorFragment mErrorFragment;

    /**
     * Local store; opened in onCreateView and in the success callback, and closed in the pause,
     * stop and destroy callbacks.
     */
    private SamediData channelSource;
    public StrHDPreferences.APP_STATUS mAppState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.samedi_fragment, container, false);

        // A new store object is built each time the view is created, replacing any previous one
        // held in this field.
        channelSource = new SamediData(getContext());
        channelSource.open();
        Channels = channelSource.getAllPrograms();
        int DBCountResult = Channels.size();
        // The local copy is always cleared and reloaded from the API
        if (DBCountResult > 0){
            channelSource.emptyProgram();
            getApi();
        }
        else {
            getApi();
        }

        // Keeps this fragment instance across configuration changes, but onCreateView still runs
        // for each new view, so the clear-and-fetch cycle repeats.
        setRetainInstance(true);

        return v;
    }

    public void getApi() {
        SamediApi api = RestClientSamedi.getRestClient();

        api.getSamedis(new Callback<SamediResponse>() {
            @Override
            public void success(SamediResponse samediResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();

                // Response items are copied into the store before display rather than shown
                // directly.
                channelsList = samediResponse.getSamedis();
                Log.e("**************", channelsList.toString());

                // Only these six fields are carried over, so any other field on a response item is
                // not stored.
                for (int i = 0; i < channelsList.size(); i++) {
                    Samedi tmp = new Samedi();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    channelSource.createProgram(tmp);
                }

                // Reading back from the store makes Channels hold exactly what getAllPrograms
                // returns, so later position lookups match the stored rows.
                Channels = channelSource.getAllPrograms();

                // The list is found through the host activity rather than the inflated view v, so
                // the fragment's view must already be attached when the response arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewSamedi);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                RecyclerView.Adapter mAdapter = new SamediGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);

                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // A fresh dialog is built per tap; its title shows the presenter of the
                        // tapped row.
                        final Dialog dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.boite_recycler6);
                        dialog.setTitle("Présentateur: " + Channels.get(position).getPresentateur());
                        dialog.setCancelable(true);

                        TextView heuredebut = (TextView) dialog.findViewById(R.id.name);
                        TextView heurefin = (TextView) dialog.findViewById(R.id.job);
                        TextView description = (TextView) dialog.findViewById(R.id.description);
                        ImageView icon = (ImageView) dialog.findViewById(R.id.image);

                        // The start time goes into the view with id name and the end time into the
                        // view with id job.
                        setDataToView(heuredebut, heurefin, description, icon, position);

                        dialog.show();
                    }
                }));

            }

            // Fills the dialog views from Channels at the given position, so position must be a
            // valid index into the current list.
            private void setDataToView(TextView heuredebut, TextView heurefin, TextView description, ImageView programIcon, int position) {

                // The image address is the fixed base path followed by the row's logo value; a
                // logo of "a.png" is loaded from that path plus "a.png".
                String img = Channels.get(position).getLogo();
                String link = "http://media.example/web/web/uploads/articles/";
                String logo = link+img;

                heuredebut.setText(Channels.get(position).getHeuredebut());
                heurefin.setText(Channels.get(position).getHeurefin());
                description.setText(Channels.get(position).getDescription());

                // Glide loads the image asynchronously, so the dialog may appear before the
                // picture does.
                Glide.with(getContext())
                        .load(logo)
                        .into(programIcon);
            }

            // On failure a message is shown but nothing is written or bound; because onCreateView
            // emptied the store first, it stays empty until a later successful fetch.
            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns a pixel width from a base of 150 scaled by screen size class and density; e.g. a
     * normal screen at DENSITY_XHIGH gives 150 * 2.0 * 1.0 = 300.
     */
    private int getItemsWidth() {
        double itemWidth = 150;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        double screenEnlarge = 1;
        double enlarge = 1;
        // Masking keeps only the size bits; an undefined size matches no case and leaves the
        // factor at 1.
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
        }

        // Only the six listed densities change the factor; any other dpi value, such as 420, keeps
        // 1.0.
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
        }

        // Truncated, not rounded: a small screen at DENSITY_HIGH gives 150 * 1.5 * 0.75 = 168.75,
        // returned as 168.
        double width = itemWidth * enlarge * screenEnlarge;
        return (int) width;
    }

    /**
     * Both arguments are ignored; the method always rereads "networkPrefs" from the default
     * preferences, leaving null when the key is absent.
     */
    public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key){
        mNetworkPref =
                PreferenceManager.getDefaultSharedPreferences(
                        getContext()).getString(StrHDPreferences.NETWORK_USR_PREF,
                        null);
    }

    /**
     * Maps the current connection and the stored preference to a status, with the mobile-only
     * fallback applied last.
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus () {

        NetworkUtil.networkType networkStatus =
                NetworkUtil.getConnectivityStatus(getContext());

        int userPref;
        boolean networkRes;

        // A missing preference counts as 1 (Wi-Fi only); a present value must parse as an integer
        // or Integer.valueOf throws NumberFormatException.
        if(mNetworkPref==null)
            userPref=1;
        else
            userPref=Integer.valueOf(mNetworkPref);

        // 1 accepts only Wi-Fi, 2 only mobile, 3 any connection; any other number rejects every
        // connection.
        switch(userPref){

            case 1:
                networkRes = (networkStatus == NetworkUtil.networkType.TYPE_WIFI);
                break;
            case 2:
                networkRes = (networkStatus == NetworkUtil.networkType.TYPE_MOBILE);
                break;
            case 3:
                networkRes = (networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED);
                break;
            default:
                networkRes =false;
                break;

        }

        StrHDPreferences.NETWORK_STATUS status;

        if (networkRes) {
            status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        } else {

            status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        }

        // A mobile link the preference does not accept is reported as GSM_AVAILABLE, not
        // NOT_CONNECTED; e.g. preference 1 while on mobile data gives GSM_AVAILABLE.
        if ( !networkRes && (networkStatus == NetworkUtil.networkType.TYPE_MOBILE) ) {
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }
        return status;
    }

    //Context Menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);


        // The context menu reuses the options items from menu_main through the host activity's
        // inflater.
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the settings item is acted on, and the result always comes from super, even after
        // the settings screen is started.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent i = new Intent(getContext(), StrHDPreferencesActivity.class);
                startActivity(i);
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
        // Closing here and in onPause and onDestroy means close runs on every exit path; the
        // success callback opens the store again before it writes.
        channelSource.close();
        super.onStop();
    }

    @Override
    public void onPause() {
        channelSource.close();
        super.onPause();
    }

    @Override public void onDestroy() {
        channelSource.close();
        super.onDestroy();
    }
}
