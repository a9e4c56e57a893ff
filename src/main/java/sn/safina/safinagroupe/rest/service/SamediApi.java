/*
 * Retrofit endpoint: GET /samedis runs asynchronously and hands a SamediResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.ProgramSamedi.SamediResponse;

public interface SamediApi {
    @GET("/samedis")
    void getSamedis(Callback<SamediResponse> cb);
}
