/*
 * Retrofit endpoint: GET /jeudis runs asynchronously and hands a JeudiResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.ProgramJeudi.JeudiResponse;

public interface JeudiApi {
    @GET("/jeudis")
    void getJeudis(Callback<JeudiResponse> cb);
}
