/*
 * Runs a local HTTP server whose root context handles every request: the X-Sign header must equal
 * SignUtils.genSign of the X-Body header (not the body) and X-AccessKey must match, else 403.
 * X-Timestamp, in seconds, must lie within five minutes of now; a missing or unparseable one
 * counts as 0. Unknown paths give 404. The name and question paths echo the request body, the IP
 * path reports X-Real-IP or the peer address, and the other paths pick a random entry from
 * ENTRIES.
 */
package site.ralnedex.jieapiclientsdk.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import site.ralnedex.jieapiclientsdk.exception.ErrorCode;
import site.ralnedex.jieapiclientsdk.exception.ErrorResponse;
import site.ralnedex.jieapiclientsdk.model.User;
import site.ralnedex.jieapiclientsdk.model.enums.InterfacePathUrlEnum;
import site.ralnedex.jieapiclientsdk.model.request.AiRequest;
import site.ralnedex.jieapiclientsdk.utils.SignUtils;

/**
 * Stand-in for the API gateway, which can't be had here: a plain HTTP server on this machine that
 * checks the access key, the sign and the timestamp as the gateway does, and answers each path of
 * InterfacePathUrlEnum. The picture and text services behind the gateway are stood in for by a
 * random pick from a few entries held here. Run with: port accessKey secretKey.
 */
public class GatewayStub {

    private static final Gson gson = new Gson();

    private static final Map<InterfacePathUrlEnum, String[]> ENTRIES = new EnumMap<>(InterfacePathUrlEnum.class);

    static {
        ENTRIES.put(InterfacePathUrlEnum.RandomPicture, new String[]{"https://pictures.example/hills.jpg", "https://pictures.example/lake.jpg"});
        ENTRIES.put(InterfacePathUrlEnum.GirlPicture, new String[]{"https://pictures.example/girl-1.jpg", "https://pictures.example/girl-2.jpg"});
        ENTRIES.put(InterfacePathUrlEnum.LoveTalk, new String[]{"You are my favourite notification.", "Every path I take leads back to you."});
        ENTRIES.put(InterfacePathUrlEnum.ChickenSoup, new String[]{"Tomorrow will be worse, so enjoy today.", "Hard work pays off, mostly for your boss."});
        ENTRIES.put(InterfacePathUrlEnum.TouTiao, new String[]{"Local library extends its opening hours.", "Rain expected across the region tonight."});
    }

    public static HttpServer start(int port, String accessKey, String secretKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> handle(exchange, accessKey, secretKey));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Gateway stand-in on http://localhost:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange, String accessKey, String secretKey) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String xBody = headers.getFirst("X-Body");
        if (!accessKey.equals(headers.getFirst("X-AccessKey")) || xBody == null
                || !SignUtils.genSign(xBody, secretKey).equals(headers.getFirst("X-Sign"))) {
            sendError(exchange, 403, ErrorCode.NO_AUTH_ERROR);
            return;
        }
        long timestamp;
        try {
            timestamp = Long.parseLong(headers.getFirst("X-Timestamp"));
        } catch (NumberFormatException e) {
            timestamp = 0;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - timestamp) > 5 * 60) {
            sendError(exchange, 403, ErrorCode.FORBIDDEN_ERROR);
            return;
        }
        InterfacePathUrlEnum api = InterfacePathUrlEnum.getEnumByValue(exchange.getRequestURI().getPath());
        if (api == null) {
            sendError(exchange, 404, ErrorCode.NOT_FOUND_ERROR);
            return;
        }
        Object reply;
        switch (api) {
            case UserName:
                reply = gson.fromJson(body, User.class);
                break;
            case AIGC:
                reply = Collections.singletonMap("answer", "You asked: " + gson.fromJson(body, AiRequest.class).getQuestion());
                break;
            case IpAddress:
                String realIp = headers.getFirst("X-Real-IP");
                reply = Collections.singletonMap("ip", realIp != null ? realIp : exchange.getRemoteAddress().getAddress().getHostAddress());
                break;
            case RandomPicture:
            case GirlPicture:
                reply = Collections.singletonMap("url", pick(api));
                break;
            default:
                reply = Collections.singletonMap("text", pick(api));
        }
        // Read back into the path's own class, so the reply holds only what that class has.
        send(exchange, 200, gson.toJson(gson.fromJson(gson.toJsonTree(reply), api.getTClass())));
    }

    private static String pick(InterfacePathUrlEnum api) {
        String[] entries = ENTRIES.get(api);
        return entries[ThreadLocalRandom.current().nextInt(entries.length)];
    }

    private static void sendError(HttpExchange exchange, int status, ErrorCode errorCode) throws IOException {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(errorCode.getCode());
        errorResponse.setMessage(errorCode.getMessage());
        send(exchange, status, gson.toJson(errorResponse));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
