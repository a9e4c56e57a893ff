/*
 * Retrofit endpoint: GET /mardis runs asynchronously and hands a MardiResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.ProgramMardi.MardiResponse;

public interface MardiApi {
    @GET("/mardis")
    void getMardis(Callback<MardiResponse> cb);
}
