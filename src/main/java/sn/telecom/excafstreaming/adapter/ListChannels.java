/*
 * Fills ListView rows from a list of Chaine items, showing logo, label and link. getView reuses a
 * recycled row when one is given, otherwise inflates the caller's layout and keeps its views in a
 * ViewHolder stored as the row's tag. Each call then writes the item at that position into those
 * views.
 */
package sn.telecom.excafstreaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import sn.telecom.excafstreaming.R;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

public class ListChannels extends ArrayAdapter<Chaine>
{
    private Context context;
    private LayoutInflater vi;
    /**
     * Layout id given by the caller; it must contain channelImg, channelLabel and channelLink.
     */
    private int Resource;
    /**
     * Overwritten on each getView call and read only within that call.
     */
    private ViewHolder holder;
    private ArrayList<Chaine> values;

    public ListChannels(Context c, int resource, ArrayList<Chaine> objects)
    {
        super(c, resource, objects);
        context = c;
        // Obtained once here so getView can inflate without looking up the service for each row.
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        values = objects;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        // convert view = design
        View v = convertView;
        // A null convertView means no row to reuse: inflate, find the views once, and keep them in
        // the tag for later reuse.
        if (v == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row is not attached here; the ListView attaches the
            // returned view.
            v = vi.inflate(Resource, null);
            holder.channelImg = (ImageView) v.findViewById(R.id.channelImg);
            holder.channelLabel = (TextView) v.findViewById(R.id.channelLabel);
            holder.channelLink=(TextView)v.findViewById(R.id.channelLink);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Image and both texts are set on every call, since a reused row still shows the previous
        // item.
        Glide.with(context).load(values.get(position).getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.channelImg);
        holder.channelLabel.setText(values.get(position).getLabel());
        holder.channelLink.setText(values.get(position).getLink());
        return v;
    }
    static class ViewHolder {
        public ImageView channelImg;
        public TextView channelLabel,channelLink;
    }
}
