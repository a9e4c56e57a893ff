/*
 * Shows a list of Video records in a RecyclerView, one video_item row per record. getItemCount
 * sizes the list. onCreateViewHolder inflates a row and caches its views in a ViewHolder.
 * onBindViewHolder then fills one holder per position with the title, the description and a
 * thumbnail image loaded by Glide from a fixed base path.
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
import sn.safina.safinagroupe.rest.video.Video;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Held by reference and read on every call, so it must be non-null, and the adapter must be
     * notified when the list changes.
     */
    private List<Video> mRowChannels;



    public VideoGridAdapter(Context context, List<Video> rowChannels){
        mContext = context;
        mRowChannels = rowChannels;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent only provides layout params; RecyclerView attaches the row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item,viewGroup,false);
        return new ViewHolder(v);


    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Positions run from 0 to getItemCount() - 1, keeping this get within the list.
        Video video = mRowChannels.get(position);
        String img = video.getLogo();
        String link = "http://media.example/safina/web/web/uploads/articles/";
        // Appends the logo file name to the base path, e.g. "h.png" gives the base path ending in
        // "h.png".
        String logo = link + img;

        viewHolder.title.setText(video.getTitre());
        viewHolder.discription.setText(video.getDescription());
        // Glide ties the load to mContext and caches both the source and the resized image on
        // disk.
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
        public TextView discription;
        public TextView contenu;

        /**
         * Looks up the three bound views once per row so later binds skip findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.channelImg);
            title = (TextView)itemView.findViewById(R.id.channelLabel);
            discription = (TextView)itemView.findViewById(R.id.discription);

        }
    }
}
