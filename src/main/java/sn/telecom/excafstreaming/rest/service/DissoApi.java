/*
 * Declares GET /disso for Retrofit; the body is parsed as a VodResponse and handed asynchronously
 * to the Callback.
 */
package sn.telecom.excafstreaming.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.telecom.excafstreaming.rest.vod.VodResponse;

public interface DissoApi {
    @GET("/disso")
    public void getDisso(Callback<VodResponse> repons);
}
