/*
 * One journal entry from the server: Gson maps seven strings by their @SerializedName keys, and
 * nothing here converts or checks any of them.
 */
package sn.safina.safinagroupe.rest.journal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Journal {

    @SerializedName("titre")
    @Expose
    private String titre;

    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * Kept as text; no date parsing happens here.
     */
    @SerializedName("datejournal")
    @Expose
    private String datejournal;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * An entry carries both link and logo, each as a separate plain string.
     */
    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Same JSON key as in Program, though Journal does not extend Program.
     */
    @SerializedName("presentateur")
    @Expose
    private String presentateur;

    /**
     * Free text; no list of allowed languages is kept here.
     */
    @SerializedName("langue")
    @Expose
    private String langue;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDatejournal() {
        return datejournal;
    }

    public void setDatejournal(String datejournal) {
        this.datejournal = datejournal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPresentateur() {
        return presentateur;
    }

    public void setPresentateur(String presentateur) {
        this.presentateur = presentateur;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }
}
