/*
 * Gson reads the array under key journals into this list; a missing key keeps the initial empty
 * list.
 */
package sn.safina.safinagroupe.rest.journal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JournalResponse {

    @SerializedName("journals")
    @Expose
    private List<Journal> journals = new ArrayList<Journal>();

    public List<Journal> getJournals() {
        return journals;
    }

}
