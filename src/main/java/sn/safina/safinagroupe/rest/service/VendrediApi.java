/*
 * Retrofit endpoint: GET /vendredis runs asynchronously and hands a VendrediResponse to the given
 * callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.ProgramVendredi.VendrediResponse;

public interface VendrediApi {
    @GET("/vendredis")
    void getVendredis(Callback<VendrediResponse> cb);
}
