/*
 * Holds the Gson-mapped body of the priere endpoint, which is one list read from the JSON key
 * "prieres".
 */
package sn.safina.safinagroupe.rest.priere;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PriereResponse {

    /**
     * Starts as an empty list, so a new instance never returns null unless setPrieres stores null.
     */
    @SerializedName("prieres")
    @Expose
    private List<Priere> prieres = new ArrayList<Priere>();

    /**
     *
     * @return
     * The prieres
     */
    public List<Priere> getPrieres() {
        return prieres;
    }

    /**
     *
     * @param prieres
     * The prieres
     */
    public void setPrieres(List<Priere> prieres) {
        this.prieres = prieres;
    }

}
