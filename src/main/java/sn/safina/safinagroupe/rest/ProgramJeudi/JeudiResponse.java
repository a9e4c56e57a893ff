/*
 * Holds the Gson-mapped body of the jeudis endpoint, which is one list read from the JSON key
 * "jeudis".
 */
package sn.safina.safinagroupe.rest.ProgramJeudi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JeudiResponse {

    /**
     * Starts as an empty list, so a new instance never returns null unless setJeudis stores null.
     */
    @SerializedName("jeudis")
    @Expose
    private List<Jeudi> jeudis = new ArrayList<Jeudi>();

    /**
     *
     * @return
     * The jeudis
     */
    public List<Jeudi> getJeudis() {
        return jeudis;
    }

    /**
     *
     * @param jeudis
     * The jeudis
     */
    public void setJeudis(List<Jeudi> jeudis) {
        this.jeudis = jeudis;
    }

}
