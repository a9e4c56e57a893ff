/*
 * Retrofit endpoint: GET /priere runs asynchronously and hands a PriereResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.priere.PriereResponse;

public interface PriereApi {
    @GET("/priere")
    void getPriere(Callback<PriereResponse> cb);
}
