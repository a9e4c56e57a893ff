/*
 * Retrofit endpoint: GET /mercredis runs asynchronously and hands a MercrediResponse to the given
 * callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.ProgramMercredi.MercrediResponse;

public interface MercrediApi {
    @GET("/mercredis")
    void getMercredis(Callback<MercrediResponse> cb);
}
