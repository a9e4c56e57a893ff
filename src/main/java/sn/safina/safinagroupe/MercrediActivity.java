/*
 * Fetches programme entries from a REST service, stores each one in a local database through
 * MercrediData, then reads the stored rows back and lists them in a vertical RecyclerView.
 * onCreateView opens the database and starts getApi. The Retrofit callback fills the table, builds
 * the adapter and attaches a tap listener that opens a detail dialog. The Channels field is shared
 * between the adapter and that listener, which indexes it by adapter position.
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

import sn.safina.safinagroupe.adapter.MercrediGridAdapter;
import sn.safina.safinagroupe.db.models.MercrediData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.ProgramMercredi.Mercredi;
import sn.safina.safinagroupe.rest.ProgramMercredi.MercrediResponse;
import sn.safina.safinagroupe.rest.RestClientMercredi;
import sn.safina.safinagroupe.rest.service.MercrediApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class MercrediActivity extends Fragment {

    private Fragment mPf;
    public FragmentManager mFragmentManager;
    private Fragment mEf;
    private Fragment mLf;
    public StrHDPreferences.APP_STATUS mAppState;
    private ErrorFragment mErrorFragment;

    private ActionBar mActionBar;

    private String mNetworkPref;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Holds the rows last read from the database and is reassigned after each fetch; the tap
     * handler reads whatever list is in place at tap time.
     */
    private ArrayList<Mercredi> Channels = new ArrayList<Mercredi>();
    private List<Mercredi> channelsList;
    private MercrediData channelSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mercredi_fragment, container, false);
        mFragmentManager = getFragmentManager();
        // The data source must be opened before getAllPrograms, emptyProgram or createProgram are
        // called; onStop, onPause and onDestroy close it.
        channelSource = new MercrediData(getContext());
        channelSource.open();
        Channels = channelSource.getAllPrograms();

        // getApi runs in both branches; when stored rows exist the table is emptied first, so the
        // refetched entries replace them instead of being added beside them.
        final int DBCountResult = Channels.size();
        if (DBCountResult > 0){
            channelSource.emptyProgram();
            getApi();
        }else{
            getApi();
        }
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);

        return v;
    }

    /**
     * The request is asynchronous; all results are handled in the callback, so nothing is stored
     * or shown yet when this method returns.
     */
    public void getApi(){

        final MercrediApi api = RestClientMercredi.getRestClient();


        api.getMercredis(new Callback<MercrediResponse>() {
            @Override
            public void success(MercrediResponse mercrediResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();

                channelsList = mercrediResponse.getMercredis();

                Log.e("**************", channelsList.toString());

                // Each response entry is copied field by field into a new Mercredi (title, start
                // and end times, presenter, logo, description), and each copy is inserted as one
                // row.
                for (int i=0; i<channelsList.size(); i++){
                    Mercredi tmp = new Mercredi();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());

                    channelSource.createProgram(tmp);
                }

                // The adapter is built from the rows read back from the database rather than from
                // the response list, so it shows exactly what was stored.
                Channels = channelSource.getAllPrograms();

                // Get a reference to the RecyclerView
                RecyclerView mRecyclerView = (RecyclerView)getActivity().findViewById(R.id.recyclerViewMercredi);
                mRecyclerView.setHasFixedSize(true);

                // Use a LinearLayoutManager with default vertical orientation
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                MercrediGridAdapter mAdapter = new MercrediGridAdapter(getActivity(),Channels);
                mRecyclerView.setAdapter(mAdapter);

                // position is the adapter position and indexes Channels directly; a tap on the
                // third row opens the dialog for Channels.get(2).
                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each tap builds a new cancelable dialog whose title is the presenter
                        // after a label, and whose text views get the start time, end time and
                        // description.
                        Dialog dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.boite_recycler3);
                        dialog.setTitle("Présentateur: "+Channels.get(position).getPresentateur());
                        dialog.setCancelable(true);

                        TextView heuredebut = (TextView) dialog.findViewById(R.id.name);
                        TextView heurefin = (TextView) dialog.findViewById(R.id.job);
                        TextView description = (TextView) dialog.findViewById(R.id.description);
                        ImageView icon = (ImageView)  dialog.findViewById(R.id.image);
                        setDataToView(heuredebut, heurefin, description, icon, position);
                        dialog.show();


                    }

                    // The logo field is a path appended to a fixed base address to form the image
                    // URL; Glide fetches it asynchronously and places it in the dialog's image
                    // view.
                    private void setDataToView(TextView heuredebut,TextView heurefin, TextView description, ImageView programIcon, int position) {
                        String img = Channels.get(position).getLogo();
                        String link = "http://media.example/web/web/uploads/articles/";
                        String logo = link + img;
                        heuredebut.setText(Channels.get(position).getHeuredebut());
                        heurefin.setText(Channels.get(position).getHeurefin());
                        description.setText(Channels.get(position).getDescription());
                        Glide.with(getContext()).load(logo).into(programIcon);


                    }

                }));

            }

            // On failure only a message is shown and no retry is made.
            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Returns an item width in pixels: a base of 150 times a density factor times a screen-size
     * factor, truncated to int. An xhdpi display on a large screen gives 150 × 2 × 1.5 = 450.
     */
    private int getItemsWidth(){
        //Desired gridItem width
        double itemWidth = 150;
        //Get display metrics
        DisplayMetrics metrics = new DisplayMetrics();

        //Calculate the grid item width
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //Screen accurate density ( DENSITY_XHIGH, DENSITY_XXHIGH, DENSITY_HIGH...)
        int density = metrics.densityDpi;
        double enlarge, screenEnlarge;

        //Depending on the screen size. Larger screens -> wider items
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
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

        //Level of enlargement of the grid items. Depending on the screen density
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

        //Final grid item width
        double width = (itemWidth * enlarge) * screenEnlarge;
        // The cast drops the fraction: a small screen at low density gives 150 × 0.75 × 0.75 =
        // 84.375, returned as 84.
        return (int) width;
    }

    /**
     * Rereads the networkPrefs string from the default shared preferences, ignoring both
     * parameters; mNetworkPref stays null until this runs.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    /**
     * Check the network status
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {

        // networkPrefs selects what counts as connected: 1 accepts only Wi-Fi, 2 only mobile, 3
        // any connection.
        boolean networkRes = false;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());

        //If network preference is not set, assume only Wi-Fi is allowed.
        int userPref = 0;
        if (mNetworkPref == null) {
            userPref = 1;
        } else {
            // A value that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException; a number other than 1, 2 or 3 leaves networkRes false.
            userPref = Integer.valueOf(mNetworkPref);
        }

        switch (userPref) {
            case 1:
                if (networkStatus == NetworkUtil.networkType.TYPE_WIFI)
                    networkRes = true;
                break;
            case 2:
                if (networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
                    networkRes = true;
                break;
            case 3:
                if (networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED)
                    networkRes = true;
                break;
        }

        //If it's not connected based on the user pref, always return not_connected.
        StrHDPreferences.NETWORK_STATUS status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        // Preference 1 on a mobile connection gives networkRes false, so the check below turns
        // NOT_CONNECTED into GSM_AVAILABLE; preference 2 on Wi-Fi stays NOT_CONNECTED.
        if (networkRes) {
            status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        }
		/*
		 * If it's not connected for the user pref but mobile data is on, report GSM as available.
		 */
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE) {
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        }

        return status;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Adds the menu_main entries after whatever super placed in the context menu.
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                // The settings item opens StrHDPreferencesActivity; every selection still reaches
                // super, whose result is returned.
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
        // Closes the data source opened in onCreateView; onPause and onDestroy do the same, so it
        // is closed at each of these stages.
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
