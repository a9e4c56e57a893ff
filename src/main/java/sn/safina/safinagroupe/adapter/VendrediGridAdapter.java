/*
 * Fills a RecyclerView with Vendredi program entries, each in a vendredi_item row. The
 * RecyclerView reads getItemCount, inflates rows through onCreateViewHolder, where a ViewHolder
 * caches their views, and calls onBindViewHolder per visible position. Each bind sets the
 * presenter, title and description and loads the logo, whose path joins a fixed base path with the
 * entry's file name.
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
import sn.safina.safinagroupe.rest.ProgramVendredi.Vendredi;

public class VendrediGridAdapter extends RecyclerView.Adapter<VendrediGridAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Kept by reference without copying; it must be non-null because getItemCount sizes it, and
     * edits need a notify call on the adapter.
     */
    private List<Vendredi> mRowChannels;



    public VendrediGridAdapter(Context context, List<Vendredi> rowChannels){
        mContext = context;
        mRowChannels = rowChannels;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vendredi_item,viewGroup,false);
        return new ViewHolder(v);


    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so the get is in range.
        Vendredi program = mRowChannels.get(position);
        String img = program.getLogo();
        String link = "http://media.example/safina/web/web/uploads/articles/";
        // With logo "g.jpg" the path is the base path followed by "g.jpg"; a null logo appends the
        // text "null".
        String logo = link + img;

        viewHolder.presentateur.setText(program.getPresentateur());
        viewHolder.title.setText(program.getTitre());
        viewHolder.description.setText(program.getDescription());

        // ALL keeps both the downloaded image and the resized copy in Glide's disk cache.
        Glide.with(mContext).load(logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
           }

    @Override
    public int getItemCount() {
        return mRowChannels.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        public ImageView chaine;
        public TextView title;
        public TextView datecreation;
        public TextView author;
        public TextView presentateur;
        public TextView description;
        public TextView contenu;
        public TextView heuredebut;
        public TextView heurefin;

        /**
         * These ids must exist in vendredi_item, since the four views are written on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.image);
            presentateur = (TextView)itemView.findViewById(R.id.name);
            title= (TextView)itemView.findViewById(R.id.emission);
            description = (TextView)itemView.findViewById(R.id.description);

        }
    }
}
