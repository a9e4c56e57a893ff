/*
 * Holds a single ArticleApi made by RestClientChannel.create when the class loads; every
 * getRestClient call returns that instance.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.ArticleApi;

public class RestClientArticle {

    private static final ArticleApi REST_CLIENT_Article = RestClientChannel.create(ArticleApi.class);

    private RestClientArticle() {
    }

    public static ArticleApi getRestClient() {
        return REST_CLIENT_Article;
    }
}
