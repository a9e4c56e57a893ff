/*
 * Keeps one EmissionApi created by RestClientChannel.create on class initialization and returns
 * the same object on each call.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.EmissionApi;

public class RestClientEmission {

    private static final EmissionApi REST_CLIENT_Emission = RestClientChannel.create(EmissionApi.class);

    private RestClientEmission() {
    }

    public static EmissionApi getRestClient() {
        return REST_CLIENT_Emission;
    }
}
