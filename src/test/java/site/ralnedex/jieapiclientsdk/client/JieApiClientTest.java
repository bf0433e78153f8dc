/*
 * Starts one GatewayStub on a free port with keys ak and sk, points jieapi.gateway.host at it and
 * shares one client across all tests. Tests compare replies with what GatewayStub builds from each
 * request, or check the message of the RuntimeException for a refusal. One test runs its own
 * HttpServer to get a query-string GET and a bare 502.
 */
package site.ralnedex.jieapiclientsdk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import site.ralnedex.jieapiclientsdk.exception.ErrorCode;
import site.ralnedex.jieapiclientsdk.model.User;
import site.ralnedex.jieapiclientsdk.model.enums.InterfacePathUrlEnum;
import site.ralnedex.jieapiclientsdk.model.request.AiRequest;
import site.ralnedex.jieapiclientsdk.model.response.IpResponse;
import site.ralnedex.jieapiclientsdk.model.response.LoveTalkResponse;
import site.ralnedex.jieapiclientsdk.stubs.GatewayStub;
import site.ralnedex.jieapiclientsdk.utils.SignUtils;

/**
 * Runs each job of JieApiClient against the gateway stand-in on a free port of this machine.
 */
class JieApiClientTest {

    private static HttpServer gateway;

    private static JieApiClient client;

    @BeforeAll
    static void startGateway() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        gateway = GatewayStub.start(0, "ak", "sk");
        // Set before JieApiClient is loaded, since GATEWAY_HOST is read once.
        System.setProperty("jieapi.gateway.host", "http://localhost:" + gateway.getAddress().getPort());
        client = new JieApiClient("ak", "sk");
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop(0);
    }

    private static User user(String name) {
        User user = new User();
        user.setName(name);
        return user;
    }

    @Test
    void getUserNameAnswersTheUserSent() {
        // The accented letter and the Chinese character make the check fail if any step between
        // client and GatewayStub loses non-ASCII text.
        assertEquals("Zoë 杰", client.getUserName(user("Zoë 杰")).getName());
    }

    @Test
    void aiGcAnswersTheQuestion() {
        AiRequest request = new AiRequest();
        request.setQuestion("why?");
        // GatewayStub answers "You asked: " plus the question, so contains suffices.
        assertTrue(client.AiGc(request).getAnswer().contains("why?"));
    }

    @Test
    void picturesAndTextsComeBack() {
        assertNotNull(client.genRandomPicture().getUrl());
        assertNotNull(client.genGirlPicture().getUrl());
        assertNotNull(client.genLoveTalk().getText());
        assertNotNull(client.genChickenSoup().getText());
        assertNotNull(client.genTouTiao().getText());
    }

    @Test
    void ipAddressIsTheCallersOrTheOneSent() throws Exception {
        // Loopback is expected: GatewayStub falls back to the connection's remote address when
        // X-Real-IP is absent, and both ends are local.
        assertTrue(InetAddress.getByName(client.genIpAddress().getIp()).isLoopbackAddress());
        // GatewayStub takes the ip only from X-Real-IP, so this passes only if sendRequest sends
        // its fifth argument there.
        IpResponse sent = client.sendRequest(JieApiClient.GATEWAY_HOST + InterfacePathUrlEnum.IpAddress.getValue(), "GET",
                user("Jie"), IpResponse.class, "203.0.113.7");
        assertEquals("203.0.113.7", sent.getIp());
    }

    @Test
    void gatewayRefusalsBecomeExceptionsWithItsMessage() {
        // Same access key with another secret, so GatewayStub's sign check fails and it answers
        // 403.
        JieApiClient wrongKey = new JieApiClient("ak", "not-sk");
        assertEquals(ErrorCode.NO_AUTH_ERROR.getMessage(),
                assertThrows(RuntimeException.class, wrongKey::genLoveTalk).getMessage());
        // A validly signed call to a path outside InterfacePathUrlEnum clears the key and time
        // checks and gets 404.
        assertEquals(ErrorCode.NOT_FOUND_ERROR.getMessage(), assertThrows(RuntimeException.class,
                () -> client.sendRequest(JieApiClient.GATEWAY_HOST + "/api/unknown", "GET", null, User.class)).getMessage());
    }

    @Test
    void getMapParamsAreSentAndPlainErrorsKeepTheStatus() throws Exception {
        // A plain server: /echo answers a GET's query as the text, /down answers 502 with no body.
        HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        plain.createContext("/echo", exchange -> {
            // The raw query becomes the text, so the map must arrive as name=Jie.
            byte[] reply = ("{\"text\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        plain.createContext("/down", exchange -> {
            // Length -1 tells HttpServer that no body follows, leaving the client nothing to
            // parse.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        plain.start();
        String host = "http://localhost:" + plain.getAddress().getPort();
        try {
            assertEquals("name=Jie", client.sendRequest(host + "/echo", "GET",
                    Collections.singletonMap("name", "Jie"), LoveTalkResponse.class).getText());
            // Without an ErrorResponse body, only the status code is expected in the message.
            assertTrue(assertThrows(RuntimeException.class,
                    () -> client.sendRequest(host + "/down", "GET", null, User.class)).getMessage().contains("502"));
        } finally {
            // In finally, so a failed assertion still stops the server.
            plain.stop(0);
        }
    }

    @Test
    void badCallsFailBeforeSending() {
        // Both must throw: a null user, and PUT, which Method has no constant for.
        assertThrows(RuntimeException.class, () -> client.getUserName(null));
        assertThrows(RuntimeException.class,
                () -> client.sendRequest(JieApiClient.GATEWAY_HOST + "/api/name", "PUT", user("Jie"), User.class));
    }

    @Test
    void pathsAndSignAreShared() {
        // Each path must look up to a constant whose value is that same path.
        for (String path : InterfacePathUrlEnum.getValues()) {
            assertEquals(path, InterfacePathUrlEnum.getEnumByValue(path).getValue());
        }
        assertNull(InterfacePathUrlEnum.getEnumByValue(null));
        assertNull(InterfacePathUrlEnum.getEnumByValue("/api/unknown"));
        // Signs must repeat for equal input and differ by secret, since GatewayStub recomputes
        // them from X-Body.
        assertEquals(SignUtils.genSign("body", "sk"), SignUtils.genSign("body", "sk"));
        assertNotEquals(SignUtils.genSign("body", "sk"), SignUtils.genSign("body", "other"));
    }
}
