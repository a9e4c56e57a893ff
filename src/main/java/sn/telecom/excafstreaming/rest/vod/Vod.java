/*
 * Holds one video entry as Gson reads it: the JSON keys titre, description, heure, link and logo
 * fill the String fields of the same names, kept as received, and an absent key leaves null. Eutou
 * subclasses it unchanged and VodResponse lists it, so a field added here changes how both /vod
 * and /eutou items are read.
 */
package sn.telecom.excafstreaming.rest.vod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video of GET /vod.
 */
public class Vod {

    @SerializedName("titre")
    @Expose
    private String titre;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("heure")
    @Expose
    private String heure;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("logo")
    @Expose
    private String logo;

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

    public String getHeure() {
        return heure;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
