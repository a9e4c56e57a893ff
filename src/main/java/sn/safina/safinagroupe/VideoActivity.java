/*
 * Downloads the video list from a REST service into a local VideoData table, then shows the stored
 * rows in a RecyclerView. onCreateView opens the store, clears any rows already there and starts
 * getApi. The asynchronous success callback copies each returned Video into the store, reads the
 * whole table back and binds it to an adapter. A tap on a row opens YoutubeActivity with that
 * row's link. The store is opened in onCreateView and closed by onPause, onStop and onDestroy; the
 * callback opens it again before it writes, as the answer may come after a close.
 */
package sn.safina.safinagroupe;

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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.safina.safinagroupe.adapter.VideoGridAdapter;
import sn.safina.safinagroupe.db.models.VideoData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.NetworkUtil;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.RestClientVideo;
import sn.safina.safinagroupe.rest.service.VideoApi;
import sn.safina.safinagroupe.rest.video.Video;
import sn.safina.safinagroupe.rest.video.VideoResponse;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class VideoActivity extends Fragment {
    /**
     * Rows read back from the local store. The tap handler reads this field at tap time, so it
     * must be the same list the adapter was built with for positions to match.
     */
    private ArrayList<Video> Channels = new ArrayList<>();
    /**
     * Opened in onCreateView and closed in the pause, stop and destroy callbacks; the success
     * callback in getApi writes to it, so it opens it again: the response may come after a close.
     */
    private VideoData channelSource;
    public FragmentManager mFragmentManager;
    private Fragment mPf, mLf, mEf;
    private ActionBar mActionBar;
    private ErrorFragment mErrorFragment;
    /**
     * Raw list from the latest service response, held before its items are copied into the store.
     */
    private List<Video> channelsList;

    public StrHDPreferences.APP_STATUS mAppState;

    /**
     * String form of the networkPrefs setting; it stays null until onSharedPreferenceChanged runs,
     * and getNetworkStatus then treats it as setting 1.
     */
    private String mNetworkPref;
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    public VideoActivity() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to container.
        View v = inflater.inflate(R.layout.video_fragment, container, false);
        mFragmentManager = getFragmentManager();
        channelSource = new VideoData(getContext());
        // The store must be opened before getAllPrograms; the count read from it here only decides
        // whether emptyProgram runs first.
        channelSource.open();
        Channels = channelSource.getAllPrograms();

        int DBCountResult = Channels.size();

        // Both branches call getApi, so the list is always rebuilt from the service response;
        // here emptyProgram runs only when the table already holds rows.
        if (DBCountResult > 0) {
            // If Db is not empty, empty it
            channelSource.emptyProgram();

            // get the rest and add to the db.
            getApi();


        } else {
            // Call the service to pull the videos and insert them into the db
            getApi();

        }

        // keep this fragment instance across configuration changes
        this.setRetainInstance(true);
        // The view is returned before any response arrives; the list is filled later, from the
        // success callback.
        return v;
    }


    public void getApi() {

        VideoApi api = RestClientVideo.getRestClient();
        // The request runs asynchronously; success or failure is delivered after onCreateView has
        // returned.
        api.getVideo(new Callback<VideoResponse>() {
            @Override
            public void success(final VideoResponse videoResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();

                channelsList = videoResponse.getVideos();
                Log.e("**************", channelsList.toString());

                // Each response item is copied field by field (title, description, logo, link,
                // time) into a fresh Video, so only these five fields reach the store; an empty
                // response adds nothing.
                for (int i = 0; i < channelsList.size(); i++) {

                    Video tmp = new Video();

                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setLink(channelsList.get(i).getLink());
                    tmp.setHeure(channelsList.get(i).getHeure());

                    channelSource.createProgram(tmp);
                }

                // Re-reading the table means the adapter shows exactly what the store holds, not
                // the raw response objects.
                Channels = channelSource.getAllPrograms();

                // Looked up through the host activity's view tree, which contains this fragment's
                // layout once attached; this needs getActivity() to be non-null when the response
                // arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMainVideo);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                // Définir l'adaptateur avec cette liste de valeurs de DataSet
                RecyclerView.Adapter<VideoGridAdapter.ViewHolder> mAdapter = new VideoGridAdapter(getActivity(), Channels);
                mRecyclerView.setAdapter(mAdapter);

                // A touch listener is added on every successful load, and each tap hands its row
                // position to the handler below.
                mRecyclerView.addOnItemTouchListener(
                        new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes Channels, the same list given to the
                                // adapter, and the stored link travels to YoutubeActivity as the
                                // extra named Code.
                                final String url = Channels.get(position).getLink();
                                Intent myIntent = new Intent(getContext(), YoutubeActivity.class);
                                myIntent.putExtra("Code", url);
                                startActivity(myIntent);
                            }
                        })
                );
            }

            // A message tells the user the list could not be loaded: no list is bound, and the
            // table keeps whatever rows were there before the request.
            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }
        });

    }

    // method to determine the size of the grid view items
    private int getItemsWidth() {

        // define the width of an item

        double itemWidth = 150;    // 150 density-independent pixels (dp)

        // get the screen density
        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics come from the host activity's default display, so this works only while the
        // fragment is attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        double screenEnlarge;  // is the screen enlarged? Yes: >1, No: =1

        // check the screen size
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
        }

        // our base density is MDPI (160)
        double enlarge;
        // Only the six exact bucket constants match; any other densityDpi value, even one between
        // buckets, falls back to factor 1.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                enlarge = 0.75; // LDPI = 120
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                enlarge = 1; // MDPI = 160
                break;
            case DisplayMetrics.DENSITY_HIGH:
                enlarge = 1.5; // HDPI = 240
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                enlarge = 2; // XHDPI = 320
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                enlarge = 3; // XXHDPI = 480
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                enlarge = 4; // XXXHDPI = 640
                break;
            default:
                enlarge = 1;
        }

        // size = base width * density factor * screen size factor

        double width = itemWidth * enlarge * screenEnlarge;

        // Example: a large screen (1.5) at XHDPI (2) gives 150 × 2 × 1.5 = 450 pixels. The cast
        // drops fractions, so a small LDPI screen gives 150 × 0.75 × 0.75 = 84.375, returned as
        // 84.
        return (int) width;
    }


    /**
     * Whatever key changed, this reloads the networkPrefs string from the default shared
     * preferences into mNetworkPref.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // alert that preferences has changed
        mNetworkPref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    /**
     * Maps the setting to whether the current connection is acceptable: 1 allows only Wi-Fi, 2
     * only mobile, 3 any connection, 4 none, and any other number leaves false. Example: setting 1
     * on mobile data gives false, which is then reported as GSM_AVAILABLE.
     */
    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = false;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());
        // Integer.valueOf throws NumberFormatException if the stored string is not a whole number.
        int userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);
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
            case 4:
                networkRes = false;
                break;
        }

        StrHDPreferences.NETWORK_STATUS status = networkRes ? StrHDPreferences.NETWORK_STATUS.CONNECTED :
                StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
        // A mobile connection that the setting rejects is reported as GSM_AVAILABLE rather than
        // NOT_CONNECTED.
        if (!networkRes && networkStatus == NetworkUtil.networkType.TYPE_MOBILE)
            status = StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE;
        return status;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu resource is inflated through the host activity's MenuInflater.
        this.getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    // click on the menu buttons

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the settings item starts an activity here; every item, handled or not, still goes
        // to the superclass, whose result is returned.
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
        channelSource.close();
        super.onStop();
    }

    @Override
    public void onPause() {
        // Closing here releases the store whenever the fragment leaves the foreground; onStop and
        // onDestroy repeat the same close.
        channelSource.close();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        channelSource.close();

        super.onDestroy();
    }

}
