package site.ralnedex.jieapiclientsdk.model;

/**
 * The user that /api/name is sent and answers with.
 */
public class User {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
