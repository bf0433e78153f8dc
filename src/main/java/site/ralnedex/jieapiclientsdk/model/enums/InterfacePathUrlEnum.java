/*
 * Registry of gateway endpoints: each constant holds the path appended to the gateway host, a
 * description, and the class a response from that path is parsed into. getValues lists every path
 * in declaration order, and getEnumByValue maps a path back to its constant.
 */
package site.ralnedex.jieapiclientsdk.model.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import site.ralnedex.jieapiclientsdk.model.User;
import site.ralnedex.jieapiclientsdk.model.response.AiResponse;
import site.ralnedex.jieapiclientsdk.model.response.ChickenSoupResponse;
import site.ralnedex.jieapiclientsdk.model.response.IpResponse;
import site.ralnedex.jieapiclientsdk.model.response.LoveTalkResponse;
import site.ralnedex.jieapiclientsdk.model.response.PictureResponse;
import site.ralnedex.jieapiclientsdk.model.response.TouTiaoResponse;

public enum InterfacePathUrlEnum {
    UserName("/api/name", "\u8fd4\u56de\u4f60\u8f93\u5165\u7684\u540d\u5b57\u5bf9\u8c61", User.class),
    GirlPicture("/api/genGirlPicture", "\u751f\u6210\u4e00\u5f20\u7f8e\u5973\u56fe\u7247", site.ralnedex.jieapiclientsdk.model.response.GirlPicture.class),
    LoveTalk("/api/genLoveTalk", "\u968f\u673a\u751f\u6210\u4e00\u53e5\u571f\u5473\u60c5\u8bdd", LoveTalkResponse.class),
    IpAddress("/api/genIpAddress", "\u6839\u636eIp\u67e5\u8be2\u8be6\u7ec6\u4fe1\u606f\uff08\u4e0d\u4f20\u9012\u53c2\u6570\u5c31\u9ed8\u8ba4\u672c\u5730IP\uff09", IpResponse.class),
    ChickenSoup("/api/genChickenSoup", "\u6bd2\u9e21\u6c64", ChickenSoupResponse.class),
    AIGC("/api/AIGC", "\u63d0\u95eeAI\u670d\u52a1\uff08\u6587\u751f\u6587\uff09", AiResponse.class),
    TouTiao("/api/genTouTiao", "\u5b9e\u65f6\u641c\u7d22\u4eca\u65e5\u5934\u6761", TouTiaoResponse.class),
    RandomPicture("/api/genRandomPicture", "\u968f\u673a\u751f\u6210\u4e00\u5f20\u968f\u673a\u98ce\u666f\u56fe", PictureResponse.class);

    /**
     * A host-less path beginning with "/", which JieApiClient appends to GATEWAY_HOST, for example
     * GATEWAY_HOST followed by "/api/name".
     */
    private final String value;
    private final String description;
    /**
     * In JieApiClient only getUserName reads this through getTClass, while the other endpoint
     * methods pass their response class directly.
     */
    private final Class<?> tClass;

    InterfacePathUrlEnum(String value, String description, Class<?> tClass) {
        this.value = value;
        this.description = description;
        this.tClass = tClass;
    }

    /**
     * Builds a new list on each call, in declaration order, so the first element is "/api/name".
     */
    public static List<String> getValues() {
        return Arrays.stream(values()).map(InterfacePathUrlEnum::getValue).collect(Collectors.toList());
    }

    /**
     * Linear, case-sensitive exact match over all constants, returning null for null input or any
     * unmatched path such as "/api/Name" or a path with a query string.
     */
    public static InterfacePathUrlEnum getEnumByValue(String value) {
        if (value == null) {
            return null;
        }
        for (InterfacePathUrlEnum interfacePathUrlEnum : values()) {
            if (value.equals(interfacePathUrlEnum.getValue())) {
                return interfacePathUrlEnum;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public Class<?> getTClass() {
        return tClass;
    }
}
