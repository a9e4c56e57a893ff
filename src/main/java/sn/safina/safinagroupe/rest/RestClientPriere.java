/*
 * Creates one PriereApi via RestClientChannel.create on class load and returns that same instance
 * each time.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.PriereApi;

public class RestClientPriere {

    private static final PriereApi REST_CLIENT_Priere = RestClientChannel.create(PriereApi.class);

    private RestClientPriere() {
    }

    public static PriereApi getRestClient() {
        return REST_CLIENT_Priere;
    }
}
