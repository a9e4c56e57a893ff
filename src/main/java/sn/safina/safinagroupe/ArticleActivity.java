/*
 * The article list (tab 4): fetched from the REST service, stored through ArticleData, then read
 * back from the store and shown in a vertical RecyclerView, like PriereActivity.
 */
package sn.safina.safinagroupe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.safina.safinagroupe.adapter.ArticleGridAdapter;
import sn.safina.safinagroupe.db.models.ArticleData;
import sn.safina.safinagroupe.rest.RestClientArticle;
import sn.safina.safinagroupe.rest.article.Article;
import sn.safina.safinagroupe.rest.article.ArticleResponse;
import sn.safina.safinagroupe.rest.service.ArticleApi;

/**
 * Builds its list only inside the success callback: onCreateView returns an empty layout at once,
 * so nothing shows until an answer arrives, and on failure only a toast appears.
 */
public class ArticleActivity extends Fragment {

    /**
     * Rows read back from the store after a fetch; the adapter gets this exact list.
     */
    private ArrayList<Article> Channels = new ArrayList<Article>();
    /**
     * The articles parsed from the latest answer, kept only long enough to copy them into the
     * store.
     */
    private List<Article> channelsList;
    /**
     * Opened in onCreateView and again in the success callback; closed by onPause, onStop and
     * onDestroy, so close can run on it more than once.
     */
    private ArticleData channelSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.article_fragment, container, false);
        channelSource = new ArticleData(getContext());
        channelSource.open();
        Channels = channelSource.getAllPrograms();
        // Rows left from an earlier visit are deleted before asking the server; with an empty
        // store the delete is skipped.
        if (Channels.size() > 0) {
            channelSource.emptyProgram();
        }
        getApi();
        // A retained fragment keeps its fields, channelSource included, when the activity is
        // recreated.
        setRetainInstance(true);
        return v;
    }

    public void getApi() {
        ArticleApi api = RestClientArticle.getRestClient();
        api.getArticle(new Callback<ArticleResponse>() {
            @Override
            public void success(ArticleResponse articleResponse, Response response) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                // onPause or onStop may have closed the store while the answer was on its way.
                channelSource.open();
                // A rotation starts a second fetch: this answer's rows replace those stored.
                channelSource.emptyProgram();
                channelsList = articleResponse.getArticles();
                // Each article is copied field by field into a new Article, then stored; an answer
                // with no articles stores nothing and shows an empty list.
                for (int i = 0; i < channelsList.size(); i++) {
                    Article tmp = new Article();
                    tmp.setTitre(channelsList.get(i).getTitre());
                    tmp.setLogo(channelsList.get(i).getLogo());
                    tmp.setDatecreation(channelsList.get(i).getDatecreation());
                    tmp.setDescription(channelsList.get(i).getDescription());
                    tmp.setContenu(channelsList.get(i).getContenu());
                    tmp.setAuthor(channelsList.get(i).getAuthor());
                    channelSource.createProgram(tmp);
                }
                // The displayed list comes back from the store, not from the answer, so it shows
                // whatever the store returns.
                Channels = channelSource.getAllPrograms();

                // Looked up through the hosting activity; the isAdded check above makes
                // getActivity non-null here.
                RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewArticle);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(new ArticleGridAdapter(getActivity(), Channels));
            }

            @Override
            public void failure(RetrofitError error) {
                // The page may have closed before the answer came.
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.loadErrorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStop() {
        channelSource.close();
        super.onStop();
    }

    @Override
    public void onPause() {
        channelSource.close();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        channelSource.close();
        super.onDestroy();
    }
}
