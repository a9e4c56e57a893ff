/*
 * One VendrediApi is created by RestClientChannel.create when the class loads and is shared by
 * every getRestClient caller.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.VendrediApi;

public class RestClientVendredi {

    private static final VendrediApi REST_CLIENT_Vendredi = RestClientChannel.create(VendrediApi.class);

    private RestClientVendredi() {
    }

    public static VendrediApi getRestClient() {
        return REST_CLIENT_Vendredi;
    }
}
