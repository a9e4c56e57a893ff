/*
 * A single EvenApi from RestClientChannel.create, made at class load and returned to every caller.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.EvenApi;

public class RestClientEven {

    private static final EvenApi REST_CLIENT_Even = RestClientChannel.create(EvenApi.class);

    private RestClientEven() {
    }

    public static EvenApi getRestClient() {
        return REST_CLIENT_Even;
    }
}
