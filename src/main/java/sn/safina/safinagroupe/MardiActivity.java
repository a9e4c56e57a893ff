/*
 * Same flow as LunActivity, for a different day's schedule with its own store, REST client,
 * adapter and layouts. When the view is created it empties a non-empty store and starts the fetch.
 * On success it writes each received program, reloads the stored rows into Channels and binds them
 * to the RecyclerView. Tapping a row opens a dialog filled from Channels at that position. The
 * store is opened in onCreateView and in the success callback, and closed in the pause, stop and
 * destroy callbacks.
 */
package sn.safina.safinagroupe;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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

import sn.safina.safinagroupe.adapter.MardiGridAdapter;
import sn.safina.safinagroupe.db.models.MardiData;
import sn.safina.safinagroupe.fragment.ErrorFragment;
import sn.safina.safinagroupe.network.StrHDPreferences;
import sn.safina.safinagroupe.rest.ProgramMardi.Mardi;
import sn.safina.safinagroupe.rest.ProgramMardi.MardiResponse;
import sn.safina.safinagroupe.rest.RestClientMardi;
import sn.safina.safinagroupe.rest.service.MardiApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

public class MardiActivity extends Fragment {
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public StrHDPreferences.APP_STATUS mAppState;
    private Fragment mPf;
    private Fragment mEf;
    private Fragment mLf;
    private ActionBar mActionBar;
    private ErrorFragment mErrorFragment;
    public FragmentManager mFragmentManager;
    /**
     * Program store opened in onCreateView, reopened and written by the success callback and
     * closed by the lifecycle callbacks.
     */
    private MardiData channelSource;
    /**
     * Stored rows read back after each fetch; adapter positions and dialog lookups index into it.
     */
    private ArrayList<Mardi> Channels = new ArrayList<Mardi>();
    private List<Mardi> channelsList;
    private String mNetworkPref;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mardi_fragment, container, false);


        mFragmentManager = getFragmentManager();
        channelSource = new MardiData(this.getContext());
        channelSource.open();
        Channels =  channelSource.getAllPrograms();
        int DBCountResult = Channels.size();
        // Stored programs are cleared before the fetch; getApi is called in both branches.
        if (DBCountResult > 0) {
            channelSource.emptyProgram();
            getApi();
        } else {
            getApi();
        }
        // Keeps this instance and its fields across configuration changes.
        setRetainInstance(true);
        return v;
    }
    /**
     * Asynchronous: returns immediately, and the list is only built in success; failure only
     * shows a message, so nothing is bound then.
     */
    public void getApi() {

        MardiApi api = RestClientMardi.getRestClient();
        api.getMardis(new Callback<MardiResponse>() {
            @Override
            public void success(MardiResponse mardiResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                channelsList = mardiResponse.getMardis();

                Log.e("**************", channelsList.toString());
                // Only the six copied fields of each received Mardi reach the store.
                for(int i=0;i<channelsList.size();i++){
                    Mardi tmp=new Mardi();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    channelSource.createProgram(tmp);
                }
                // Reloads from the store so the adapter and dialog use the stored rows.
                Channels =  channelSource.getAllPrograms();
                // Found through the activity, so the fragment's layout must already be in the
                // activity's hierarchy when the response comes back.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMardi);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.Adapter mAdapter= new MardiGridAdapter(getActivity(),Channels);
                mRecyclerView.setAdapter(mAdapter);
                // The position passed to onItemClick indexes Channels directly.
                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final Dialog dialog=new Dialog(getContext());
                        // Uses its own dialog layout, but the same view ids as the other day's
                        // dialog.
                        dialog.setContentView(R.layout.boite_recycler2);
                        dialog.setTitle("Présentateur: "+Channels.get(position).getPresentateur());
                        dialog.setCancelable(true);

                        // The views with ids name and job receive the start and end times.
                        TextView heuredebut = (TextView) dialog.findViewById(R.id.name);
                        TextView heurefin = (TextView) dialog.findViewById(R.id.job);
                        TextView description = (TextView) dialog.findViewById(R.id.description);
                        ImageView icon = (ImageView) dialog.findViewById(R.id.image);
                        setDataToView(heuredebut,heurefin,description,icon,position);
                        dialog.show();

                    }

                }));
            }
            // Sets the times and description for the row at position and loads the logo. The URL
            // is the fixed upload path plus the stored logo file name, loaded into the image view
            // by Glide.
            private void setDataToView(TextView heuredebut,TextView heurefin, TextView description, ImageView programIcon, int position) {
                String img=Channels.get(position).getLogo();
                String link="http://media.example/web/uploads/articles/";
                String logo=link+img;
                heuredebut.setText(Channels.get(position).getHeuredebut());
                heurefin.setText(Channels.get(position).getHeurefin());
                description.setText(Channels.get(position).getDescription());
                Glide.with(MardiActivity.this.getContext())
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
     * Width in pixels is 150 × density factor × size factor, truncated; high density (1.5) on a
     * small screen (0.75) gives 168.75, returned as 168.
     */
    private int getItemsWidth() {
        double item_width = 150.0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        // Scale by screen size
        double width_enlarge = 1;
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
        // Only exact density constants match; other dpi values keep the factor at 1.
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        this.getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    /**
     * Only the settings item opens the preferences screen; every item is still passed to the
     * superclass.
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
        // Closes the store; onStop and onDestroy call close again on the same object.
        channelSource.close();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        channelSource.close();
        super.onDestroy();
    }

}
