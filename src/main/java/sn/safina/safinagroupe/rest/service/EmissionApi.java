/*
 * Retrofit endpoint: GET /emissions runs asynchronously and hands an EmissionResponse to the
 * callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.Emission.EmissionResponse;

public interface EmissionApi {
    @GET("/emissions")
    void getEmissions(Callback<EmissionResponse> cb);
}
