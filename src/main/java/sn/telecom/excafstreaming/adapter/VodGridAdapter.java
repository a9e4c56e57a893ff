/*
 * Shows Vod items in a RecyclerView, each cell with title, description, link text and a logo
 * image. onCreateViewHolder inflates vod_item and the ViewHolder finds its four views once;
 * onBindViewHolder then writes one item into them for each position.
 */
package sn.telecom.excafstreaming.adapter;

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

import sn.telecom.excafstreaming.R;
import sn.telecom.excafstreaming.rest.vod.Vod;

public class VodGridAdapter extends RecyclerView.Adapter<VodGridAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; the adapter does not watch it, so callers notify after changes, and a
     * null list makes getItemCount throw.
     */
    private List<Vod> mRowChannels;

    public VodGridAdapter(Context context, List<Vod> rowChannels) {
        mContext = context;
        mRowChannels = rowChannels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, as RecyclerView attaches
        // the cell.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vod_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // All four views are rewritten on each bind so a recycled cell keeps nothing from its
        // earlier item.
        Vod channel = mRowChannels.get(i);
        viewHolder.title.setText(channel.getTitre());
        viewHolder.discription.setText(channel.getDescription());
        viewHolder.link.setText(channel.getLink());
        // Glide cancels any earlier load into this ImageView and caches both the source and the
        // resized image on disk.
        Glide.with(mContext).load(channel.getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return mRowChannels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail ;
        public TextView title,link,discription;

        public ViewHolder(View view)
        {
            super(view);
            // vod_item must define all four ids; a missing one leaves its field null and binding
            // throws.
            thumbnail = (ImageView) itemView.findViewById(R.id.channelImg);
            title = (TextView) itemView.findViewById(R.id.channelLabel);
            link = (TextView) itemView.findViewById(R.id.link);
            discription = (TextView) itemView.findViewById(R.id.discription);
        }
    }

}
