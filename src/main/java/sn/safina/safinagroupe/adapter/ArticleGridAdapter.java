/*
 * Binds a list of Article objects to article_item rows in a RecyclerView, showing title,
 * description and author text and loading each row's image with Glide. The image address is the
 * fixed link prefix followed by the article's logo value. The adapter keeps the caller's list
 * reference, so changes to that list appear only after the caller notifies the adapter.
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
import sn.safina.safinagroupe.rest.article.Article;

public class ArticleGridAdapter extends RecyclerView.Adapter<ArticleGridAdapter.ViewHolder> {
    private Context mContext;
    private List<Article> mRowChannels;
    /**
     * Prefix that each logo string is appended to with no separator added, so it has to end with a
     * slash.
     */
    private String link = "http://content-server.example/uploads/articles/";

    public ArticleGridAdapter(Context context, List<Article> rowChannels) {
        mContext = context;
        mRowChannels = rowChannels;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView chaine;
        public TextView title, datecreation,  contenu, discription, author;
        public ImageView thumbnail;

        /**
         * Only thumbnail, title, discription and author are looked up; the other fields stay null
         * and must not be bound.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.channelImg);
            title = (TextView) itemView.findViewById(R.id.channelLabel);
            discription = (TextView) itemView.findViewById(R.id.discription);
            author = (TextView) itemView.findViewById(R.id.author);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.article_item, viewGroup, false);

        return new ViewHolder(v);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // - get element from your dataset at this position
        // - replace the contents (values) of the view with that element

        Article article = mRowChannels.get(i);
        String img = article.getLogo();
        // Example: a logo of pic.jpg becomes the prefix followed by pic.jpg; a null logo is
        // appended as the text null.
        String logo = link+img;
        viewHolder.title.setText(article.getTitre());
        viewHolder.discription.setText(article.getDescription());
        viewHolder.author.setText(article.getAuthor());
        // DiskCacheStrategy.ALL caches both the downloaded source and the resized image, so
        // rebinding the same URL can skip the network.
        Glide.with(mContext).load(logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.thumbnail);

    }

    // Return the size of your channelsList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reports the size of the caller's list, so a null list throws here.
        return mRowChannels.size();
    }

}
