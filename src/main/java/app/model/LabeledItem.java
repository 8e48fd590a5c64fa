package app.model;

public class LabeledItem {
    public String name;
    public String value;
    public boolean checked;

    /**
     * Copy constructor: takes name and value but always resets checked to false.
     */
    public LabeledItem(LabeledItem item) {
        this.name = item.name;
        this.value = item.value;
        this.checked = false;
    }

    public LabeledItem(String name, String value, boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;
    }
}
