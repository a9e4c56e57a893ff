/*
 * The "Disso" tab of the VOD screen, like VodDTV: when the connection matches the user's network
 * preference, it empties the DissoData store, fetches /disso, stores each item and lists the stored
 * rows; a tap opens VodPlayer with the row's link. Otherwise, or when the fetch fails, an
 * ErrorFragment in containerMain offers Retry and Settings.
 */
package sn.telecom.excafstreaming;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.adapter.VodGridAdapter;
import sn.telecom.excafstreaming.db.models.DissoData;
import sn.telecom.excafstreaming.fragment.ErrorFragment;
import sn.telecom.excafstreaming.network.NetworkUtil;
import sn.telecom.excafstreaming.network.StrHDPreferences;
import sn.telecom.excafstreaming.rest.RestClientDisso;
import sn.telecom.excafstreaming.rest.vod.Vod;
import sn.telecom.excafstreaming.rest.vod.VodResponse;
import sn.telecom.excafstreaming.util.RecyclerItemClickListener;

public class DissoDTV extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, ErrorFragment.ErrorFragmentListener {
    private ArrayList<Vod> Channels = new ArrayList<>();
    private DissoData channelSource;
    public FragmentManager mFragmentManager;
    private ErrorFragment mErrorFragment;
    private String mNetworkPref;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.disso_fragment, container, false);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        pref.registerOnSharedPreferenceChangeListener(this);
        // Read before getNetworkStatus on the next line, which decides from this value; null means
        // no choice has been saved yet.
        mNetworkPref = pref.getString(StrHDPreferences.NETWORK_USR_PREF, null);
        mFragmentManager = getFragmentManager();
        // CONNECTED fetches the list; GSM_AVAILABLE means mobile data is up but the preference
        // does not allow it; anything else means no usable connection. Both non-connected cases
        // show the error screen instead of fetching.
        StrHDPreferences.NETWORK_STATUS cnxStatus = getNetworkStatus();

        if (cnxStatus == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            load();
        } else if (cnxStatus == StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE) {
            initErrorFragment(StrHDPreferences.APP_ERROR.GSM_AVAILABLE);
        } else {
            initErrorFragment(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
        }
        // The fragment object survives a rotation, but onCreateView still runs again and starts
        // another fetch, which is why success empties the store a second time.
        setRetainInstance(true);
        return v;
    }

    /** Empties the store and fetches the list again. */
    private void load() {
        // A new store object per load, so channelSource always points at the one this fetch will
        // write into and onStop will close.
        channelSource = new DissoData(getContext());
        channelSource.open();
        channelSource.emptyProgram();
        getApi();
    }

    public void getApi() {
        RestClientDisso.getRestClient().getDisso(new Callback<VodResponse>() {
            @Override
            public void success(VodResponse vodResponse, Response response) {
                // The page may have closed before the answer came; a pause closed the store.
                if (!isAdded()) return;
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                List<Vod> channelsList = vodResponse.getEmbedded().getVod();
                // Each item is copied into a fresh Vod carrying only these five fields before it
                // is stored.
                for (int i = 0; i < channelsList.size(); i++) {
                    Vod tmp = new Vod();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setHeure(channelsList.get(i).getHeure());
                    tmp.setLink(channelsList.get(i).getLink());
                    channelSource.createProgram(tmp);
                }
                // The list shows what the store holds after the inserts, not the parsed answer
                // itself; the click handler below reads this same field, so positions match the
                // adapter's rows.
                Channels = channelSource.getAllPrograms();
                // Looked up in the activity, not in this fragment's own view, so the activity's
                // layout must hold recyclerViewMain6 when the answer arrives.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewMain6);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(new VodGridAdapter(getActivity(), Channels));
                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent myIntent = new Intent(getContext(), VodPlayer.class);
                        // VodPlayer appends this link to YouTube's embed address, so the stored
                        // link is used as a video id.
                        myIntent.putExtra("Code", Channels.get(position).getLink());
                        startActivity(myIntent);
                    }
                }));
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                // Only a transport failure counts as no connection; an HTTP error such as 404, a
                // body that fails to parse or any other kind is shown as the server being
                // unreachable.
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    initErrorFragment(StrHDPreferences.APP_ERROR.NO_NETWORK_CONNECTION);
                else
                    initErrorFragment(StrHDPreferences.APP_ERROR.SERVER_NOT_REACHABLE);
            }
        });
    }

    private void initErrorFragment(StrHDPreferences.APP_ERROR errorType) {
        // One error screen per page object, created on first use and reused; its type is updated
        // before every show.
        if (mErrorFragment == null) {
            mErrorFragment = new ErrorFragment();
            mErrorFragment.registerForListener(this);
        }
        mErrorFragment.setErrorType(errorType);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment mEf = mFragmentManager.findFragmentByTag("error");
        // Any fragment tagged "error" that is already added is shown again instead of adding a
        // second one; otherwise the new one goes over containerMain on the back stack, so Back
        // removes it.
        if (mEf != null && mEf.isAdded()) {
            ft.show(mEf);
        } else {
            ft.addToBackStack(null);
            ft.add(R.id.containerMain, mErrorFragment, "error");
        }
        // A fetch may answer while the screen is stopped, after its state was saved
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onRetryListener() {
        // Retry does nothing while the connection still does not match the preference, and the
        // error screen stays up.
        if (getNetworkStatus() == StrHDPreferences.NETWORK_STATUS.CONNECTED) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // Removing it lets a later failure add the error screen again, since findFragmentByTag
            // will no longer find it.
            ft.remove(mFragmentManager.findFragmentByTag("error"));
            ft.commit();
            load();
        }
    }

    @Override
    public void onConfigListener() {
        startActivity(new Intent(getContext(), StrHDPreferencesActivity.class));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the stored value changes and nothing reloads; a new choice takes effect at the next
        // Retry or the next onCreateView. Every key change rereads it.
        mNetworkPref = sharedPreferences.getString(StrHDPreferences.NETWORK_USR_PREF, null);
    }

    private StrHDPreferences.NETWORK_STATUS getNetworkStatus() {
        boolean networkRes = true;
        NetworkUtil.networkType networkStatus = NetworkUtil.getConnectivityStatus(getContext());
        // A missing preference counts as 1, Wi-Fi only.
        int userPref = mNetworkPref == null ? 1 : Integer.valueOf(mNetworkPref);
        switch (userPref) {
            case 1: //wifi
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_WIFI;
                break;
            case 2: // GSM
                networkRes = networkStatus == NetworkUtil.networkType.TYPE_MOBILE;
                break;
            case 3: // Toujours
                networkRes = networkStatus != NetworkUtil.networkType.TYPE_NOT_CONNECTED;
                break;
            // Any other number allows no network at all.
            default:
                networkRes = false;
                break;
        }
        if (networkRes) return StrHDPreferences.NETWORK_STATUS.CONNECTED;
        // Example: with preference "1" on mobile data, networkRes is false and the type is mobile,
        // so the result is GSM_AVAILABLE; with "2" on Wi-Fi it is NOT_CONNECTED.
        return networkStatus == NetworkUtil.networkType.TYPE_MOBILE
                ? StrHDPreferences.NETWORK_STATUS.GSM_AVAILABLE
                : StrHDPreferences.NETWORK_STATUS.NOT_CONNECTED;
    }

    @Override
    public void onStop() {
        // channelSource stays null when no load has run, for example when the first check failed.
        if (channelSource != null) {
            channelSource.close();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so the preferences stop calling this
        // fragment once it is destroyed.
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
