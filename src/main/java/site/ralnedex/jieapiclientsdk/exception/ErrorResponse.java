package site.ralnedex.jieapiclientsdk.exception;

/**
 * The body the gateway sends with a reply other than 200: the code and message of an ErrorCode.
 */
public class ErrorResponse {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
