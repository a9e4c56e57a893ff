/*
 * The Sunday schedule (tab 12), like SamediActivity: fetched from the REST service, stored through
 * DimancheData, read back and shown in a RecyclerView; a tap on a row opens a dialog with the
 * programme's presenter, times, description and image.
 */
package sn.safina.safinagroupe;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

import sn.safina.safinagroupe.adapter.DimancheGridAdapter;
import sn.safina.safinagroupe.db.models.DimancheData;
import sn.safina.safinagroupe.rest.ProgramDimanche.Dimanche;
import sn.safina.safinagroupe.rest.ProgramDimanche.DimancheResponse;
import sn.safina.safinagroupe.rest.RestClientDimanche;
import sn.safina.safinagroupe.rest.service.DimancheApi;
import sn.safina.safinagroupe.util.RecyclerItemClickListener;

/**
 * Work happens in two stages: onCreateView clears the store and starts the request, and only the
 * success callback fills the store, builds the list and adds the tap handler, so a failed request
 * leaves an empty page with a toast.
 */
public class DimancheActivity extends Fragment {

    /**
     * Rows read back from the store; tap positions index this list, so it must stay the one list
     * handed to the adapter.
     */
    private ArrayList<Dimanche> Channels = new ArrayList<>();
    /**
     * The parsed Sunday rows from the latest answer, used only to copy them into the store.
     */
    private List<Dimanche> channelsList;
    /**
     * Opened in onCreateView and in the success callback; each of onPause, onStop and onDestroy
     * closes it.
     */
    private DimancheData channelSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dimanche_fragment, container, false);
        channelSource = new DimancheData(getContext());
        channelSource.open();
        Channels = channelSource.getAllPrograms();
        // Any rows from an earlier visit are deleted before the request; an empty store skips the
        // delete.
        if (Channels.size() > 0) {
            channelSource.emptyProgram();
        }
        getApi();
        // The retained fragment keeps channelSource and the lists when the activity is recreated.
        setRetainInstance(true);
        return v;
    }

    public void getApi() {
        DimancheApi api = RestClientDimanche.getRestClient();
        api.getDimanches(new Callback<DimancheResponse>() {
            @Override
            public void success(DimancheResponse dimancheResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                channelsList = dimancheResponse.getDimanches();
                // Only the six Program fields are copied into a new Dimanche before each row is
                // stored; an empty answer stores nothing.
                for (int i = 0; i < channelsList.size(); i++) {
                    Dimanche tmp = new Dimanche();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setHeuredebut(channelsList.get(i).getHeuredebut());
                    tmp.setHeurefin(channelsList.get(i).getHeurefin());
                    tmp.setPresentateur(channelsList.get(i).getPresentateur());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    channelSource.createProgram(tmp);
                }
                Channels = channelSource.getAllPrograms();

                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewDimanche);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(new DimancheGridAdapter(getActivity(), Channels));

                // A tap on a row hands over that row's adapter position, which is used directly as
                // an index into Channels.
                mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // A fresh dialog is built and filled for every tap before it is shown, so
                        // each one shows only the tapped row.
                        final Dialog dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.boite_recycler7);
                        dialog.setTitle("Présentateur: " + Channels.get(position).getPresentateur());
                        dialog.setCancelable(true);

                        // The views with ids name and job receive the start and end times, not a
                        // name and job; the presenter goes into the title instead.
                        TextView heuredebut = (TextView) dialog.findViewById(R.id.name);
                        TextView heurefin = (TextView) dialog.findViewById(R.id.job);
                        TextView description = (TextView) dialog.findViewById(R.id.description);
                        ImageView icon = (ImageView) dialog.findViewById(R.id.image);
                        setDataToView(heuredebut, heurefin, description, icon, position);

                        dialog.show();
                    }
                }));
            }

            // Fills the dialog from the row at position: start time, end time and description as
            // text, and an image whose URL is a fixed upload folder followed by the row's logo
            // value, so a logo of a.png loads that folder plus a.png.
            private void setDataToView(TextView heuredebut, TextView heurefin, TextView description, ImageView programIcon, int position) {
                String img = Channels.get(position).getLogo();
                String link = "http://media.example/web/web/uploads/articles/";
                String logo = link+img;

                heuredebut.setText(Channels.get(position).getHeuredebut());
                heurefin.setText(Channels.get(position).getHeurefin());
                description.setText(Channels.get(position).getDescription());

                // Glide loads the image asynchronously, so the dialog may show before the picture
                // arrives.
                Glide.with(getContext())
                        .load(logo)
                        .into(programIcon);
            }

            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // Only the toast reports a failure; the store stays as onCreateView left it,
                // emptied.
                Toast.makeText(getContext(), R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStop() {
        channelSource.close();
        super.onStop();
    }

    @Override
    public void onPause() {
        // Once closed here, the store is opened again only by onCreateView or by a later
        // successful answer.
        channelSource.close();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        channelSource.close();
        super.onDestroy();
    }
}
