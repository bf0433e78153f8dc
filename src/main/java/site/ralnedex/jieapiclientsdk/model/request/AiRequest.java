/*
 * Holds one field, null until setQuestion is called; the setter accepts any value unchecked.
 */
package site.ralnedex.jieapiclientsdk.model.request;

/**
 * The question posted to /api/AIGC.
 */
public class AiRequest {

    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
