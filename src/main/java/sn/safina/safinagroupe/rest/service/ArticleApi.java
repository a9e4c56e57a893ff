/*
 * Retrofit endpoint: GET /article runs asynchronously and hands an ArticleResponse to the
 * callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.article.ArticleResponse;

public interface ArticleApi {
    @GET("/article")
    void getArticle(Callback<ArticleResponse> cb);
}
