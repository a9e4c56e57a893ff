/*
 * Holds the Gson-mapped body of the samedis endpoint, which is one list read from the JSON key
 * "samedis".
 */
package sn.safina.safinagroupe.rest.ProgramSamedi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SamediResponse {

    /**
     * Starts as an empty list, so a fresh instance returns no null, though setSamedis can replace
     * it with null.
     */
    @SerializedName("samedis")
    @Expose
    private List<Samedi> samedis = new ArrayList<Samedi>();

    /**
     *
     * @return
     * The samedis
     */
    public List<Samedi> getSamedis() {
        return samedis;
    }

    /**
     *
     * @param samedis
     * The samedis
     */
    public void setSamedis(List<Samedi> samedis) {
        this.samedis = samedis;
    }

}
