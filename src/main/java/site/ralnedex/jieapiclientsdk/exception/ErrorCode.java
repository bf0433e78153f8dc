/*
 * Pairs each error kind with a numeric code and a fixed message; codes are five digits grouped by
 * their leading digits, such as 40000 for PARAMS_ERROR and 50000 for SYSTEM_ERROR.
 */
package site.ralnedex.jieapiclientsdk.exception;

public enum ErrorCode {

    SUCCESS(0, "ok"),
    PARAMS_ERROR(40000, "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef"),
    NOT_LOGIN_ERROR(40100, "\u672a\u767b\u5f55"),
    NO_AUTH_ERROR(40101, "\u65e0\u6743\u9650"),
    NOT_FOUND_ERROR(40400, "\u8bf7\u6c42\u6570\u636e\u4e0d\u5b58\u5728"),
    FORBIDDEN_ERROR(40300, "\u7981\u6b62\u8bbf\u95ee"),
    SYSTEM_ERROR(50000, "\u7cfb\u7edf\u5185\u90e8\u5f02\u5e38"),
    OPERATION_ERROR(50001, "\u64cd\u4f5c\u5931\u8d25");
    /**
     * 状态码
     */
    private final int code;

    /**
     * 信息
     */
    private final String message;

    /**
     * Both fields are final and set only here, so each constant's code and message never change.
     */
    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
