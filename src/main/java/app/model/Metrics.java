package app.model;

public class Metrics {
    public String label;
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;

    /**
     * No-arg constructor leaves label null and every size and offset zero.
     */
    public Metrics(){}

    public Metrics(String label, int width, int height, int left,int top,int right){
        this.label = label;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.right = right;
    }
}
