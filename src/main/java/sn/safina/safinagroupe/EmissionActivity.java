/*
 * Shows a list of emissions fetched from a REST service and kept in a local EmissionData store.
 * When the view is created, the store is opened and cleared if it already has rows, then getApi
 * starts an asynchronous request. On success each emission is copied into the store, the rows are
 * read back and bound to a RecyclerView, and tapping a row opens a dialog with that emission's
 * details and logo. Channels and channelSource are shared between the lifecycle methods and the
 * callback, and the store is closed on pause, stop and destroy. getItemsWidth and getNetworkStatus
 * are helpers that work out a scaled item width and an allowed-network status.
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

import sn.safina.safinagroupe.adapter.EmissionGridAdapter;
import sn.safina.safinagroupe.db.models.EmissionData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.Emission.Emission;
import sn.safina.safinagroupe.rest.Emission.EmissionResponse;
import sn.safina.safinagroupe.rest.RestClientEmission;
import sn.safina.safinagroupe.rest.service.EmissionApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class EmissionActivity extends Fragment {

    /**
     * Holds the rows shown by the adapter and read by the dialog by position. It is replaced by
     * fresh store reads on view creation and after each successful fetch.
     */
    private ArrayList<Emission> Channels = new ArrayList<Emission>();
    private ActionBar mActionBar;
    public FragmentManager mFragmentManager;

    private ErrorFragment mErrorFragment;
    private Fragment mPf, mEf, mLf;
    public StrHDPreferences.APP_STATUS mAppState;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Local store for emissions. It is opened in onCreateView and in the success callback, and
     * closed in onPause, onStop and onDestroy.
     */
    private EmissionData channelSource;

    /**
     * Raw emission list from the last successful server response, before it is copied into the
     * store.
     */
    private List<Emission> channelsList;
    /**
     * String form of the networkPrefs preference, which getNetworkStatus parses as an int. A null
     * value is treated as 1.
     */
    private String mNetworkPref;
    private String HALLOWEEN_ORANGE = "#FF7F27";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.emission_fragment, container, false);

        mFragmentManager = getFragmentManager();
        // The store must be opened before getAllPrograms, emptyProgram or createProgram are called
        // on it.
        channelSource = new EmissionData(getContext());
        channelSource.open();

        Channels = channelSource.getAllPrograms();

            int DBCountResult = Channels.size();

            // Both branches fetch. When rows already exist they are cleared first, so the store
            // holds only the latest server response and fresh rows are not appended after old
            // ones.
            if(DBCountResult > 0 )
            {
                channelSource.emptyProgram();
                getApi();

            }
            else{

                getApi();
            }


        //Make sure fragment is always around during device orientation change
        setRetainInstance(true);
        // The list is not filled yet when the view is returned; it appears only once the request's
        // success callback runs.
        return v;
    }

    public void getApi(){
        EmissionApi api = RestClientEmission.getRestClient();
        // Retrofit runs this request asynchronously and calls success or failure later.
        api.getEmissions(new Callback<EmissionResponse>() {
            @Override
            public void success(EmissionResponse emissionResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();

                channelsList = emissionResponse.getEmissions();
                Log.e("**************", channelsList.toString());
                // Only title, description, start hour, end hour, logo and presenter are copied
                // into each new Emission before it is stored.
                for (int i = 0; i < channelsList.size(); i++) {
                    Emission tmp = new Emission();

                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    channelSource.createProgram(tmp);
                }

                // The adapter and dialog read the stored rows rather than channelsList, so their
                // order is whatever getAllPrograms returns.
                Channels = channelSource.getAllPrograms();
                // The view is looked up through the host activity, so the fragment must still be
                // attached and its layout inflated when the response arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewEmission);
                mRecyclerView.setHasFixedSize(true);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The adapter receives the same Channels list that the click handler indexes, so a
                // tapped position maps to the row shown.
                RecyclerView.Adapter<EmissionGridAdapter.ViewHolder> mAdapter = new EmissionGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);


                // A new touch listener is added on every successful fetch.
                mRecyclerView.addOnItemTouchListener(
                        new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                final Dialog dialog = new Dialog(getContext());
                                dialog.setContentView(R.layout.boite_recycler);
                                // The title comes from the presenter of the tapped row, for
                                // example "Présentateur: " followed by that row's getPresentateur
                                // value.
                                dialog.setTitle("Présentateur: " + Channels.get(position).getPresentateur());

                                // set the custom dialog components - text and image
                                dialog.setCancelable(true);

                                // The dialog's name and job views are used for the start and end
                                // hour.
                                TextView heuredebut= (TextView) dialog.findViewById(R.id.name);
                                TextView heurefin= (TextView) dialog.findViewById(R.id.job);
                                TextView description = (TextView) dialog.findViewById(R.id.description);
                                ImageView icon = (ImageView) dialog.findViewById(R.id.image);
                                setDataToView(heuredebut,heurefin, description, icon,position);


                                dialog.show();

                                    }
                                })
                );


            }

            // Fills the dialog from Channels at the given position. The logo URL is built by
            // appending the stored logo file name to a fixed upload base path, and Glide then
            // loads that image asynchronously into the icon.
            private void setDataToView(TextView heuredebut, TextView heurefin, TextView description, ImageView programIcon , int position) {
                String img = Channels.get(position).getLogo();
                String link = "http://uploads.example/media/web/web/uploads/articles/";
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

    //Util for automatically adjusting gridItem for different resolution
    private int getItemsWidth() {

        // The base item width is 150, scaled by a density factor and then by a screen-size factor.
        double itemWidth =150;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        double widthDps;

        double screenMultiplyer;

        //Compute Density multiplyer
        switch(density){
            // The factors follow the ldpi-to-xxxhdpi scale relative to mdpi. Densities not listed
            // here, such as 420 dpi, fall to the default factor of 1.
            case DisplayMetrics.DENSITY_LOW:
                screenMultiplyer = 0.75;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                screenMultiplyer = 1;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                screenMultiplyer = 1.5;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                screenMultiplyer = 2;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                screenMultiplyer = 3;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                screenMultiplyer = 4;
                break;
            default:
                screenMultiplyer = 1;
                break;
        }

        //Compute screen size multiplyer
        int screenSize = getResources().getConfiguration().screenLayout;
        // The mask keeps only the screen-size bits of screenLayout, so the size buckets can be
        // compared directly.
        screenSize = screenSize & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenMultiplyer *= 0.75;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenMultiplyer *= 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenMultiplyer *= 1.5;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenMultiplyer *= 2;
                break;
            default:
                screenMultiplyer *= 1;
                break;
        }

        // Worked example: an xhigh density (2) on a large screen (1.5) gives 150 × 3 = 450.
        widthDps = itemWidth*screenMultiplyer;

        // The cast truncates. For example, low density on a small screen gives 150 × 0.75 × 0.75 =
        // 84.375, which becomes 84.
        return (int)widthDps;
    }



    /**
     * Re-reads networkPrefs from the default preferences instead of using the passed-in
     * sharedPreferences or key.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }



    private StrHDPreferences.NETWORK_STATUS getNetworkStatus(){
        boolean networkRes = true;

        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());

        // Preference values map as follows: 1 allows Wi-Fi only, 2 allows mobile only and 3 allows
        // any connection. A value that is not numeric makes Integer.valueOf throw
        // NumberFormatException.
        int userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);

        switch(userPref){
            case 1:
                if (networkStatus == NetworkUtil.networkType.TYPE_WIFI)
                    networkRes = true;
                else
                    networkRes = false;
                break;
            case 2:
                if (networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
                    networkRes = true;
                else
                    networkRes = false;
                break;
            case 3:
                if (networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED)
                    networkRes = true;
                else
                    networkRes = false;
                break;
            // Any other number is treated as not allowed.
            default:
                networkRes = false;
                break;
        }

        StrHDPreferences.NETWORK_STATUS status;

        if(networkRes)
            status = StrHDPreferences.NETWORK_STATUS.CONNECTED;
        else
            status = StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;

        // When the preference rejects the current network but a mobile link exists, the result
        // becomes GSM_AVAILABLE. For example, preference 1 on mobile gives GSM_AVAILABLE rather
        // than NOT_CONNECTED.
        if(!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;

        return status;
    }

    //Context Menu Callback
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Fills the context menu from menu_main.
        getActivity().getMenuInflater().inflate(R.menu.menu_main,menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            // The settings item opens StrHDPreferencesActivity. The call still falls through to
            // the superclass, whose result is returned.
            case R.id.action_settings:
                //Goto Settings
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
        // The store is closed at each of pause, stop and destroy, so it can be closed more than
        // once per lifecycle.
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
