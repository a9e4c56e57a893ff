/*
 * One LunApi from RestClientChannel.create, built when the class loads and shared by all callers.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.LunApi;

public class RestClientLun {

    private static final LunApi REST_CLIENT_Lun = RestClientChannel.create(LunApi.class);

    private RestClientLun() {
    }

    public static LunApi getRestClient() {
        return REST_CLIENT_Lun;
    }
}
