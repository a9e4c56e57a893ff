/*
 * Retrofit endpoint: GET /even runs asynchronously and hands an EvenResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.even.EvenResponse;

public interface EvenApi {
    @GET("/even")
    void getEven(Callback<EvenResponse> cb);
}
