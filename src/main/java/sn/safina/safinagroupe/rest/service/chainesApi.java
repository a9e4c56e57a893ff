/*
 * Retrofit endpoint: GET /chaines runs asynchronously and hands a ChainesResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.modele_channel.ChainesResponse;

public interface chainesApi {
    @GET("/chaines")
    void getChaines(Callback<ChainesResponse> cb);
}
