/*
 * Retrofit endpoint: GET /lundis runs asynchronously and hands a LundiResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.ProgramLundi.LundiResponse;

public interface LunApi {
    @GET("/lundis")
    void getLundis(Callback<LundiResponse> cb);
}
