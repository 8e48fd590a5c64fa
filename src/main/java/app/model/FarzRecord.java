/*
 * Holds one date string with an int for each of five named prayers; the ints are stored as given,
 * with no range check.
 */
package app.model;

public class FarzRecord {
    public String date;
    public int morning;
    public int noon;
    public int evening;
    public int maghreb;
    public int esha;

    /**
     * No-arg constructor leaves date null and every prayer's choice zero.
     */
    public FarzRecord(){}

    /**
     * Arguments map by position onto the fields in declaration order.
     */
    public FarzRecord(String date, int morning, int noon, int evening,int maghreb,int esha){
        this.date = date;
        this.morning = morning;
        this.noon = noon;
        this.evening = evening;
        this.maghreb = maghreb;
        this.esha = esha;
    }
}
