package app.model;

import java.util.List;

public class ItemGroup {
    public String title;
    public List<LabeledItem> items;

    public ItemGroup(){}

    /**
     * Keeps the given list itself, so later changes to it show here.
     */
    public ItemGroup(String title, List<LabeledItem> items) {
        this.title = title;
        this.items = items;
    }
}
