/*
 * Runs the same list flow as a standalone activity with an Up button. On creation it opens
 * LundiDataSource and shows any stored rows in recyclerViewMain3. If the store is empty, it
 * fetches the list with lundiApi, saves five fields of each entry, reads the store back and shows
 * that. There is no network-preference check here, so the fetch starts whenever the store is
 * empty.
 */
package sn.telecom.excafstreaming;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.adapter.LundiGridAdapter;
import sn.telecom.excafstreaming.db.models.LundiDataSource;
import sn.telecom.excafstreaming.rest.Lundi.Lundi;
import sn.telecom.excafstreaming.rest.Lundi.LundiResponse;
import sn.telecom.excafstreaming.rest.RestClientLundi;
import sn.telecom.excafstreaming.rest.service.lundiApi;

public class ProgramLundi extends ActionBarActivity {
    /**
     * Replaced by each getAllPrograms() read; the empty initial list is never displayed.
     */
    private ArrayList<Lundi> Channels = new ArrayList<Lundi>();
    private List<Lundi> channelsList;
    private LundiDataSource channelSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lundi_fragment);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Initial SQLlite
        channelSource = new LundiDataSource(this);
        // Opened before the count check because both the local read and the fetch callback's
        // inserts go through this instance.
        channelSource.open();

        Channels = channelSource.getAllPrograms();
        int DBCountResult = Channels.size();

        // Any stored row at all, even one, is enough to skip the network, so the list is fetched
        // only while the store is empty.
        if (DBCountResult > 0) {
            //Select data from local SQL
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewMain3);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.Adapter<LundiGridAdapter.ViewHolder> mAdapter = new LundiGridAdapter(this, Channels);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            getApi();
        }

    }

    /**
     * The request is asynchronous; the list stays blank until the response is saved and the
     * adapter is attached in the callback, or a message says that it failed.
     */
    public void getApi() {
        lundiApi api = RestClientLundi.getRestClient();
        api.getLundi(new Callback<LundiResponse>() {

            @Override
            public void success(LundiResponse lundiResponse, Response response) {
                // The screen may have closed the store before the answer came
                channelSource.open();
                channelsList = lundiResponse.getEmbedded().getLundi();
                Log.e("**************", channelsList.toString());
                for (int i = 0; i < channelsList.size(); i++) {
                    // Only the five displayed fields are copied into a new object before
                    // createProgram stores it, so nothing else from the response is saved.
                    Lundi tmp = new Lundi();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setChaine(channelsList.get(i).getChaine());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    channelSource.createProgram(tmp);
                }
                // The adapter is built from a fresh read of the store rather than from
                // channelsList, so what appears is what was saved.
                Channels = channelSource.getAllPrograms();

                RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewMain3);
                mRecyclerView.setHasFixedSize(true);
                // ProgramLundi.this is needed because a bare this here would be the anonymous
                // Callback, not a Context.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(ProgramLundi.this));
                RecyclerView.Adapter<LundiGridAdapter.ViewHolder> mAdapter = new LundiGridAdapter(ProgramLundi.this, Channels);
                mRecyclerView.setAdapter(mAdapter);


            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProgramLundi.this, R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }


        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lundi_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up/Home goes back like the back key instead of starting a parent activity.
                onBackPressed();
                break;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without opening anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        channelSource.close();
        super.onDestroy();
    }
}
