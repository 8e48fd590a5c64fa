package app.model;

public class LabeledItem {
    public String name;
    public String value;
    public boolean enabled;

    /**
     * Copy constructor: takes name and value but always resets enabled to false.
     */
    public LabeledItem(LabeledItem items) {
        this.name = items.name;
        this.value = items.value;
        this.enabled = false;
    }

    public LabeledItem(String name, String value, boolean enabled) {
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }
}
