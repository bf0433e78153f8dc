package site.ralnedex.jieapiclientsdk.utils;

import cn.hutool.crypto.SecureUtil;

/**
 * The sign that the client sends and the gateway checks.
 */
public class SignUtils {

    /**
     * @param body      the request body, already URI-encoded
     * @param secretKey the secret key
     * @return the HMAC-SHA256 of the body keyed with the secret key, in hex
     */
    public static String genSign(String body, String secretKey) {
        return SecureUtil.hmacSha256(secretKey).digestHex(body);
    }
}
