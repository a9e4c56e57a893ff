/*
 * Holds the Gson-mapped body of the vendredis endpoint, which is a single list read from the JSON
 * key "vendredis".
 */
package sn.safina.safinagroupe.rest.ProgramVendredi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VendrediResponse {

    /**
     * Starts as an empty list, so a fresh instance returns no null, though setVendredis can
     * replace it with null.
     */
    @SerializedName("vendredis")
    @Expose
    private List<Vendredi> vendredis = new ArrayList<Vendredi>();

    /**
     *
     * @return
     * The vendredis
     */
    public List<Vendredi> getVendredis() {
        return vendredis;
    }

    /**
     *
     * @param vendredis
     * The vendredis
     */
    public void setVendredis(List<Vendredi> vendredis) {
        this.vendredis = vendredis;
    }

}
