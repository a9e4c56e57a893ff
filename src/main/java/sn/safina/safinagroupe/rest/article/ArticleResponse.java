/*
 * Answer to the article request: Gson places the array under key articles here, and an absent key
 * leaves the empty list.
 */
package sn.safina.safinagroupe.rest.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ArticleResponse {

    @SerializedName("articles")
    @Expose
    private List<Article> articles = new ArrayList<Article>();

    public List<Article> getArticles() {
        return articles;
    }

}
