/*
 * Builds one client from the two command-line keys, then makes nine calls in a row on it, each
 * printing a single field of its reply. The last call skips the named methods and goes through
 * sendRequest directly, with a URL built from GATEWAY_HOST plus the IpAddress path.
 */
import site.ralnedex.jieapiclientsdk.client.JieApiClient;
import site.ralnedex.jieapiclientsdk.model.User;
import site.ralnedex.jieapiclientsdk.model.enums.InterfacePathUrlEnum;
import site.ralnedex.jieapiclientsdk.model.enums.Method;
import site.ralnedex.jieapiclientsdk.model.request.AiRequest;
import site.ralnedex.jieapiclientsdk.model.response.IpResponse;

/**
 * Calls every job of JieApiClient once and prints what comes back. Arguments: accessKey secretKey.
 * The gateway is taken from the system property jieapi.gateway.host.
 */
public class Example {

    public static void main(String[] args) {
        // Fewer than two arguments end the program here with ArrayIndexOutOfBoundsException,
        // before any request is made.
        JieApiClient client = new JieApiClient(args[0], args[1]);
        User user = new User();
        user.setName("Jie");
        AiRequest question = new AiRequest();
        question.setQuestion("What is a nonce?");
        // Calls run one after another, so the first that throws stops the rest from being printed.
        System.out.println("name: " + client.getUserName(user).getName());
        System.out.println("AIGC: " + client.AiGc(question).getAnswer());
        System.out.println("random picture: " + client.genRandomPicture().getUrl());
        System.out.println("girl picture: " + client.genGirlPicture().getUrl());
        System.out.println("love talk: " + client.genLoveTalk().getText());
        System.out.println("chicken soup: " + client.genChickenSoup().getText());
        System.out.println("headlines: " + client.genTouTiao().getText());
        System.out.println("ip: " + client.genIpAddress().getIp());
        // The trailing address is a fifth argument; JieApiClientTest expects the reply's ip to
        // equal it.
        System.out.println("ip sent: " + client.sendRequest(JieApiClient.GATEWAY_HOST + InterfacePathUrlEnum.IpAddress.getValue(),
                Method.GET.getValue(), null, IpResponse.class, "203.0.113.7").getIp());
    }
}
