/*
 * Binds a list of Dimanche schedule entries to dimanche_item rows, filling three text views and
 * loading an image through Glide. The image address is the link prefix followed by the entry's
 * logo. The view with id name shows the presenter and the one with id emission shows the title.
 * The caller's list is kept by reference, so changes show only after the adapter is notified.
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
import sn.safina.safinagroupe.rest.ProgramDimanche.Dimanche;

public class DimancheGridAdapter  extends RecyclerView.Adapter<DimancheGridAdapter.ViewHolder> {
    private Context mContext;
    private List<Dimanche> mRowChannels;
    /**
     * Prefix joined to each logo string: the image address (-Dsafina.media=http://host/path) and a slash.
     */
    private String link = System.getProperty("safina.media", "http://192.168.1.35/safina/web/web/uploads/articles") + "/";

    public DimancheGridAdapter(Context context, List<Dimanche> rowChannels) {
        mContext = context;
        mRowChannels = rowChannels;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView chaine;
        public TextView title, datecreation, heuredebut, heurefin, contenu, presentateur, author,description;
        public ImageView thumbnail;


        /**
         * Only thumbnail, title, presentateur and description are looked up; the other declared
         * fields stay null and must not be bound.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            presentateur = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.emission);
            description =(TextView) itemView.findViewById(R.id.description);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public DimancheGridAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // create a new view

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dimanche_item, viewGroup, false);

        return new DimancheGridAdapter.ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(DimancheGridAdapter.ViewHolder viewHolder, int i) {
        // - get element from your dataset at this position
        // - replace the contents (values) of the view with that element

        Dimanche program = mRowChannels.get(i);
        String img = program.getLogo();
        // Example: a logo of show.png becomes the prefix followed by show.png; a null logo is
        // appended as the text null.
        String logo = link+img;
        viewHolder.presentateur.setText(program.getPresentateur());
        viewHolder.title.setText(program.getTitre());
        viewHolder.description.setText(program.getDescription());
        // Cached on disk in both source and resized form, so repeat binds of the same address can
        // avoid a download.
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
