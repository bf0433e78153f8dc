/*
 * One text field; the test also reuses this class to read its echo reply.
 */
package site.ralnedex.jieapiclientsdk.model.response;

/**
 * A random love talk line.
 */
public class LoveTalkResponse {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
