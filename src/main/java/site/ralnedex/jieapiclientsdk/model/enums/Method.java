/*
 * Each constant's value equals its own name, so getValue() and name() give the same string.
 */
package site.ralnedex.jieapiclientsdk.model.enums;

/**
 * The request methods that JieApiClient.sendRequest matches.
 */
public enum Method {
    GET("GET"),
    POST("POST");

    private final String value;

    Method(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
