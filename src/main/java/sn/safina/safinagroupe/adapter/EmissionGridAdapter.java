/*
 * Binds a list of Emission objects to emission_item rows, showing the title and presenter and
 * loading a thumbnail with Glide. The image address is the fixed prefix with the emission's logo
 * appended. The list is kept by reference as given, and RecyclerView calls these methods in its
 * usual order: count, create holder, then bind per position.
 */
package sn.safina.safinagroupe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import sn.safina.safinagroupe.R;
import sn.safina.safinagroupe.rest.Emission.Emission;

public class EmissionGridAdapter extends RecyclerView.Adapter<EmissionGridAdapter.ViewHolder> {
    private Context mContext;
    private List<Emission> mRowChannels;
    /**
     * Prefix joined directly to each logo value, so it must end with a slash for the address to
     * resolve.
     */
    private String link = "http://content-server.example/uploads/articles/";

    public EmissionGridAdapter(Context context, List<Emission> rowChannels) {
        mContext = context;
        mRowChannels = rowChannels;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView chaine;
        public TextView title, heuredebut, heurefin, contenu, presentateur,id, author,discription;
        public ImageView thumbnail;


        /**
         * Only thumbnail, title and presentateur are looked up; every other declared field stays
         * null and must not be bound.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.channelThumb);
            title = (TextView) itemView.findViewById(R.id.channelTitle);
            presentateur = (TextView) itemView.findViewById(R.id.presentateur);

        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public EmissionGridAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.emission_item, viewGroup, false);

        return new EmissionGridAdapter.ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(EmissionGridAdapter.ViewHolder viewHolder, int i) {
        // - get element from your dataset at this position
        // - replace the contents (values) of the view with that element

        Emission emission = mRowChannels.get(i);
        String img = emission.getLogo();
        // Example: a logo of cover.jpg becomes the prefix followed by cover.jpg; a null logo is
        // appended as the text null.
        String logo = link+img;
        viewHolder.title.setText(emission.getTitre());
        viewHolder.presentateur.setText(emission.getPresentateur());
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk for repeat
        // binds.
        Glide.with(mContext).load(logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.thumbnail);

    }

    // Return the size of your channelsList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reports the size of the caller's list; a null list throws here.
        return mRowChannels.size();
    }

}
