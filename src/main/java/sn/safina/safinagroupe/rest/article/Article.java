/*
 * Gson fills one article from JSON by the keys in @SerializedName; ArticleActivity copies all six
 * strings through the setters into a new Article before storing it.
 */
package sn.safina.safinagroupe.rest.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article {

    @SerializedName("titre")
    @Expose
    private String titre;

    /**
     * Kept as the server's text; this class builds no image URL from it.
     */
    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * The creation date stays the server's text; nothing parses or checks its format.
     */
    @SerializedName("datecreation")
    @Expose
    private String datecreation;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Holds the full text apart from description; ArticleActivity stores both.
     */
    @SerializedName("contenu")
    @Expose
    private String contenu;

    /**
     * A plain string, with no link to any other record.
     */
    @SerializedName("author")
    @Expose
    private String author;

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

    public String getDatecreation() {
        return datecreation;
    }

    public void setDatecreation(String datecreation) {
        this.datecreation = datecreation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContenu() {
        return contenu;
    }

    public void setContenu(String contenu) {
        this.contenu = contenu;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
