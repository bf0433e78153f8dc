package site.ralnedex.jieapiclientsdk.model.response;

/**
 * The URL of a random picture.
 */
public class PictureResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
