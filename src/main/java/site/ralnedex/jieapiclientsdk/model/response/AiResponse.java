/*
 * The test reads AiGc's reply through getAnswer; the field stays null until set.
 */
package site.ralnedex.jieapiclientsdk.model.response;

/**
 * The answer from /api/AIGC.
 */
public class AiResponse {

    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
