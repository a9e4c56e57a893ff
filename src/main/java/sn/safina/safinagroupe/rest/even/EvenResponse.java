/*
 * Gson reads the array under key evens into this list; if the key is absent the empty list stays.
 */
package sn.safina.safinagroupe.rest.even;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EvenResponse {

    @SerializedName("evens")
    @Expose
    private List<Even> evens = new ArrayList<Even>();

    public List<Even> getEvens() {
        return evens;
    }

}
