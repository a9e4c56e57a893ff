/*
 * Shows Lundi entries in a RecyclerView, each cell with a title, a start time and an end time,
 * with no image loaded. onCreateViewHolder inflates row3 and the ViewHolder finds the three text
 * views once. onBindViewHolder writes one entry's values into them for each visible position.
 */
package sn.telecom.excafstreaming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sn.telecom.excafstreaming.R;
import sn.telecom.excafstreaming.rest.Lundi.Lundi;

public class LundiGridAdapter extends RecyclerView.Adapter<LundiGridAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; the grid only changes after the caller notifies the adapter of edits.
     */
    private List<Lundi> mRowChannels;

    public LundiGridAdapter(Context context, List<Lundi> rowChannels) {
        mContext = context;
        mRowChannels = rowChannels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Lundi channel = mRowChannels.get(i);
        // All three texts are set on each bind so a recycled row shows none of its previous entry.
        viewHolder.title.setText(channel.getTitre());
        viewHolder.heuredebut.setText(channel.getHeuredebut());
        viewHolder.heurefin.setText(channel.getHeurefin());

    }

    @Override
    public int getItemCount() {
        return mRowChannels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public TextView title,heuredebut,heurefin;

        public ViewHolder(View view)
        {
            super(view);
            // row3 must define these three ids, or the field is null and binding throws.
            title = (TextView) itemView.findViewById(R.id.channelTitrep);
            heuredebut = (TextView) itemView.findViewById(R.id.channelHeuredebut);
            heurefin = (TextView) itemView.findViewById(R.id.channelHeurefin);
        }
    }

}
