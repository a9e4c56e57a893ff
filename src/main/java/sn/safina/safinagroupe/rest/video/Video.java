/*
 * A video entry parsed by Gson: five strings, each under the JSON key named by its
 * @SerializedName, with one getter and setter per field.
 */
package sn.safina.safinagroupe.rest.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("titre")
    @Expose
    private String titre;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * Kept exactly as sent; this class neither checks nor builds a URL from it.
     */
    @SerializedName("link")
    @Expose
    private String link;

    /**
     * A time as text; no parsing happens here.
     */
    @SerializedName("heure")
    @Expose
    private String heure;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHeure() {
        return heure;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }
}
