/*
 * A plain holder with public, mutable fields: a date string and seven booleans, filled only
 * through the constructor.
 */
package app.model;

/**
 * One row of nvafel_tbl: the date and the seven optional prayers, in the table's column order.
 */
public class NvafelRecord {
    public String date;
    public boolean eshraq;
    public boolean chasht;
    public boolean tahyevozo;
    public boolean tahyemasjed;
    public boolean avabin;
    public boolean nefl;
    public boolean tahjed;

    /**
     * There is no no-arg constructor, unlike FarzRecord, so every caller must supply all eight
     * values at once.
     */
    public NvafelRecord(String date, boolean eshraq, boolean chasht, boolean tahyevozo, boolean tahyemasjed, boolean avabin, boolean nefl, boolean tahjed) {
        this.date = date;
        this.eshraq = eshraq;
        this.chasht = chasht;
        this.tahyevozo = tahyevozo;
        this.tahyemasjed = tahyemasjed;
        this.avabin = avabin;
        this.nefl = nefl;
        this.tahjed = tahjed;
    }
}
