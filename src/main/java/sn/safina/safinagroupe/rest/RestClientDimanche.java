/*
 * One DimancheApi, built by RestClientChannel.create at class load, is shared by every caller of
 * getRestClient; no instances exist.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.DimancheApi;

public class RestClientDimanche {

    private static final DimancheApi REST_CLIENT_Dimanche = RestClientChannel.create(DimancheApi.class);

    private RestClientDimanche() {
    }

    public static DimancheApi getRestClient() {
        return REST_CLIENT_Dimanche;
    }
}
