/*
 * Holds the Gson-mapped body of the lundis endpoint, which is one list read from the JSON key
 * "lundis".
 */
package sn.safina.safinagroupe.rest.ProgramLundi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LundiResponse {

    /**
     * Starts as an empty list, so a new instance never returns null unless setLundis stores null.
     */
    @SerializedName("lundis")
    @Expose
    private List<Lundi> lundis = new ArrayList<Lundi>();

    /**
     *
     * @return
     * The lundis
     */
    public List<Lundi> getLundis() {
        return lundis;
    }

    /**
     *
     * @param lundis
     * The lundis
     */
    public void setLundis(List<Lundi> lundis) {
        this.lundis = lundis;
    }

}
