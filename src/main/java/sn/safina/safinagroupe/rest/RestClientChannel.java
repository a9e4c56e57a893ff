/*
 * Builds Retrofit REST clients against one base URL, read from the safina.api system property with
 * a built-in fallback; the chaines client is created once at class load and then shared.
 */
package sn.safina.safinagroupe.rest;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

import sn.safina.safinagroupe.rest.service.chainesApi;

public class RestClientChannel {

    private static chainesApi REST_CLIENT_Channel;
    // the address of the app's REST server: -Dsafina.api=http://host:port
    private static final String BASE_URL = System.getProperty("safina.api", "http://192.168.1.35:8888");

    static {
        // Runs once, when the class is first used, so getRestClient hands back the same ready
        // client on every call.
        setupRestClient();
    }

    private RestClientChannel() {
    }

    public static chainesApi getRestClient() {
        return REST_CLIENT_Channel;
    }

    private static void setupRestClient() {

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Only the shared chaines client sends this versioned Accept header; the clients
                // built by create send none.
                request.addHeader("Accept", "application/vnd.chaines.v1+json");
            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(BASE_URL)
                .setRequestInterceptor(requestInterceptor)
                .build();

        REST_CLIENT_Channel = restAdapter.create(chainesApi.class);

    }

    // the REST clients of the other endpoints
    static <T> T create(Class<T> api) {
        return new RestAdapter.Builder().setEndpoint(BASE_URL).build().create(api);
    }
}
