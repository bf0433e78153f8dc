package site.ralnedex.jieapiclientsdk.model.response;

/**
 * Information on an IP address.
 */
public class IpResponse {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
