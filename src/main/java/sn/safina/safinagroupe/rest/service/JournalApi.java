/*
 * Retrofit endpoint: GET /journal runs asynchronously and hands a JournalResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.journal.JournalResponse;

public interface JournalApi {
    @GET("/journal")
    void getJournal(Callback<JournalResponse> cb);
}
