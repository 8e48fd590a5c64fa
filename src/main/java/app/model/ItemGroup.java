/*
 * Plain holder pairing a date string with its list of LabeledItem entries.
 */
package app.model;

import java.util.List;

public class ItemGroup {
    public String date;
    public List<LabeledItem> items;

    public ItemGroup(){}

    public ItemGroup(String date, List<LabeledItem> items) {
        this.date = date;
        this.items = items;
    }
}
