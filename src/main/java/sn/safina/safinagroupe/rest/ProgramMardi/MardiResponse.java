/*
 * Holds the Gson-mapped body of the mardis endpoint, which is one list read from the JSON key
 * "mardis".
 */
package sn.safina.safinagroupe.rest.ProgramMardi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MardiResponse {

    /**
     * Starts as an empty list, so a new instance never returns null unless setMardis stores null.
     */
    @SerializedName("mardis")
    @Expose
    private List<Mardi> mardis = new ArrayList<Mardi>();

    /**
     *
     * @return
     * The mardis
     */
    public List<Mardi> getMardis() {
        return mardis;
    }

    /**
     *
     * @param mardis
     * The mardis
     */
    public void setMardis(List<Mardi> mardis) {
        this.mardis = mardis;
    }

}
