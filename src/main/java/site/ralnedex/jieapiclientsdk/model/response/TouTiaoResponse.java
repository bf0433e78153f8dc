/*
 * Holds one text field, left null until setText is called on it.
 */
package site.ralnedex.jieapiclientsdk.model.response;

/**
 * Today's headlines.
 */
public class TouTiaoResponse {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
