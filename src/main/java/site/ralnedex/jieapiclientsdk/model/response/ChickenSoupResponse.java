/*
 * Holds one text field; genChickenSoup's result exposes it through getText, null until set.
 */
package site.ralnedex.jieapiclientsdk.model.response;

/**
 * A random chicken soup line.
 */
public class ChickenSoupResponse {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
