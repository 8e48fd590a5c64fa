package app.model;

public class Options {
    public String title;
    public boolean visible;
    public boolean enabled;
    public boolean checked;
    public boolean expanded;
    public boolean editable;
    public boolean required;

    public Options(){}

    /**
     * Flags are taken by position in field order, so swapping two arguments still compiles but
     * sets the wrong flag.
     */
    public Options(String title, boolean visible, boolean enabled, boolean checked, boolean expanded, boolean editable, boolean required) {
        this.title = title;
        this.visible = visible;
        this.enabled = enabled;
        this.checked = checked;
        this.expanded = expanded;
        this.editable = editable;
        this.required = required;
    }
}
