/*
 * Gson model for a JSON object whose only mapped field, "self", becomes a Self_ value.
 */
package sn.telecom.excafstreaming.rest.vod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Links_ {

    @SerializedName("self")
    @Expose
    private Self_ self;

    /**
     * 
     * @return
     *     The self
     */
    public Self_ getSelf() {
        // Null when the JSON had no "self" and setSelf was never called.
        return self;
    }

    /**
     * 
     * @param self
     *     The self
     */
    public void setSelf(Self_ self) {
        this.self = self;
    }


}
