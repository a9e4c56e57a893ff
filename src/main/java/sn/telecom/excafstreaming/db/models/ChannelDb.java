package sn.telecom.excafstreaming.db.models;

/**
 * A row of the chaines table (ChainesDataSource): a channel with its row id.
 */
public class ChannelDb {

    private long id;
    private String label;
    private String link;
    private String logo;

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
