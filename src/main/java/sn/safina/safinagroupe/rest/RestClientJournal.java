/*
 * Holds one JournalApi built by RestClientChannel.create at class load; each getRestClient call
 * returns it unchanged.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.JournalApi;

public class RestClientJournal {

    private static final JournalApi REST_CLIENT_Journal = RestClientChannel.create(JournalApi.class);

    private RestClientJournal() {
    }

    public static JournalApi getRestClient() {
        return REST_CLIENT_Journal;
    }
}
