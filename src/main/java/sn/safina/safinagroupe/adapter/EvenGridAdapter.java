/*
 * Binds a list of Even objects to even_item rows, showing title and description and loading each
 * row's image with Glide. No prefix is added, so each logo value is passed to Glide as it stands.
 * The adapter keeps the caller's list reference and reads it on every count and bind.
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
import sn.safina.safinagroupe.rest.even.Even;

public class EvenGridAdapter extends RecyclerView.Adapter<EvenGridAdapter.ViewHolder> {
    private Context mContext;
    private List<Even> mRowChannels;

    public EvenGridAdapter(Context context, List<Even> rowChannels) {
        mContext = context;
        mRowChannels = rowChannels;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView chaine;
        public TextView title, datecreation, contenu, discription, author;
        public ImageView thumbnail;

        /**
         * Only thumbnail, title and discription are looked up; author and the other declared
         * fields stay null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.channelImg);
            title = (TextView) itemView.findViewById(R.id.channelLabel);
            discription = (TextView) itemView.findViewById(R.id.discription);

        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.even_item, viewGroup, false);

        return new ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // - get element from your dataset at this position
        // - replace the contents (values) of the view with that element

        Even even = mRowChannels.get(i);
        viewHolder.title.setText(even.getTitre());
        viewHolder.discription.setText(even.getDescription());
        // The logo is loaded unchanged, so it must already be a complete address Glide can fetch;
        // both source and resized images are cached on disk.
        Glide.with(mContext).load(even.getLogo())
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
