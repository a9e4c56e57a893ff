/*
 * Binds a list of Jeudi schedule entries to jeudi_item rows, filling three text views and loading
 * each row's image through Glide. The image address is the fixed prefix followed by the entry's
 * logo. The view with id name shows the presenter and the one with id emission shows the title.
 * The list reference is kept as given, so changes appear only after the adapter is notified.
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
import sn.safina.safinagroupe.rest.ProgramJeudi.Jeudi;

public class JeudiGridAdapter  extends RecyclerView.Adapter<JeudiGridAdapter.ViewHolder> {
    private Context mContext;
    private List<Jeudi> mRowChannels;
    /**
     * Prefix joined to each logo string with no separator added, so it must end with a slash.
     */
    private String link = "http://content-server.example/uploads/articles/";

    public JeudiGridAdapter(Context context, List<Jeudi> rowChannels) {
        mContext = context;
        mRowChannels = rowChannels;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView chaine;
        public TextView title, datecreation, heuredebut, heurefin, contenu, presentateur, author,description;
        public ImageView thumbnail;


        /**
         * Only thumbnail, title, presentateur and description are looked up; the remaining
         * declared fields stay null and must not be bound.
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
    public JeudiGridAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // create a new view

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.jeudi_item, viewGroup, false);

        return new JeudiGridAdapter.ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(JeudiGridAdapter.ViewHolder viewHolder, int i) {
        // - get element from your dataset at this position
        // - replace the contents (values) of the view with that element

        Jeudi program = mRowChannels.get(i);
        String img = program.getLogo();
        // Example: a logo of host.jpg becomes the prefix followed by host.jpg; a null logo is
        // appended as the text null.
        String logo = link+img;
        viewHolder.presentateur.setText(program.getPresentateur());
        viewHolder.title.setText(program.getTitre());
        viewHolder.description.setText(program.getDescription());
        // DiskCacheStrategy.ALL caches the source and resized image, so rebinding the same address
        // can skip the download.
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
