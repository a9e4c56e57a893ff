/*
 * Holds the Gson-mapped body of the mercredis endpoint, which is a single list read from the JSON
 * key "mercredis".
 */
package sn.safina.safinagroupe.rest.ProgramMercredi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MercrediResponse {

    /**
     * Starts as an empty list, so a fresh instance returns no null, though setMercredis can
     * replace it with null.
     */
    @SerializedName("mercredis")
    @Expose
    private List<Mercredi> mercredis = new ArrayList<Mercredi>();

    /**
     *
     * @return
     * The mercredis
     */
    public List<Mercredi> getMercredis() {
        return mercredis;
    }

    /**
     *
     * @param mercredis
     * The mercredis
     */
    public void setMercredis(List<Mercredi> mercredis) {
        this.mercredis = mercredis;
    }

}
