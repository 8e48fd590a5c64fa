/*
 * A plain holder with public, mutable fields: a date string and six boolean flags, built empty or
 * filled all at once.
 */
package app.model;

public class SonatRecord {
    public String date;
    public boolean qableSobh;
    public boolean qableZohr;
    public boolean baedeZohr;
    public boolean baedeMaqreb;
    public boolean baedeEsha;
    public boolean vetr;

    /**
     * Java's default values leave date null and every flag false until the fields are set
     * directly.
     */
    public SonatRecord(){}

    /**
     * Flags are taken by position in field order, so swapping two arguments still compiles but
     * sets the wrong flag.
     */
    public SonatRecord(String date, boolean qableSobh, boolean qableZohr, boolean baedeZohr, boolean baedeMaqreb, boolean baedeEsha, boolean vetr) {
        this.date = date;
        this.qableSobh = qableSobh;
        this.qableZohr = qableZohr;
        this.baedeZohr = baedeZohr;
        this.baedeMaqreb = baedeMaqreb;
        this.baedeEsha = baedeEsha;
        this.vetr = vetr;
    }
}
