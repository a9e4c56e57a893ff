/*
 * Creates one JeudiApi through RestClientChannel.create when first loaded; getRestClient always
 * hands back that same object.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.JeudiApi;

public class RestClientJeudi {

    private static final JeudiApi REST_CLIENT_Jeudi = RestClientChannel.create(JeudiApi.class);

    private RestClientJeudi() {
    }

    public static JeudiApi getRestClient() {
        return REST_CLIENT_Jeudi;
    }
}
