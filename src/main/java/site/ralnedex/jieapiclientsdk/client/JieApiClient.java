/*
 * Wraps the gateway's HTTP endpoints. Each endpoint method joins GATEWAY_HOST with a path from
 * InterfacePathUrlEnum and passes the HTTP method and the result class to sendRequest. sendRequest
 * turns the params into JSON and builds either a POST with that JSON as the body or a GET with the
 * params as form fields. It then adds signed headers from getHeaderMap, runs the request
 * synchronously, and parses a 200 body with the shared Gson into the requested class. Any other
 * status becomes a RuntimeException, and the only per-instance state is the key pair set in the
 * constructor.
 */
package site.ralnedex.jieapiclientsdk.client;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpStatus;
import cn.hutool.json.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.util.UriEncoder;

import site.ralnedex.jieapiclientsdk.exception.ErrorResponse;
import site.ralnedex.jieapiclientsdk.model.User;
import site.ralnedex.jieapiclientsdk.model.enums.InterfacePathUrlEnum;
import site.ralnedex.jieapiclientsdk.model.enums.Method;
import site.ralnedex.jieapiclientsdk.model.request.AiRequest;
import site.ralnedex.jieapiclientsdk.model.response.AiResponse;
import site.ralnedex.jieapiclientsdk.model.response.ChickenSoupResponse;
import site.ralnedex.jieapiclientsdk.model.response.GirlPicture;
import site.ralnedex.jieapiclientsdk.model.response.IpResponse;
import site.ralnedex.jieapiclientsdk.model.response.LoveTalkResponse;
import site.ralnedex.jieapiclientsdk.model.response.PictureResponse;
import site.ralnedex.jieapiclientsdk.model.response.TouTiaoResponse;
import site.ralnedex.jieapiclientsdk.utils.SignUtils;

public class JieApiClient {

    private static final Logger log = LoggerFactory.getLogger(JieApiClient.class);

    public static final Gson gson = new Gson();
    /**
     * Read once when the class loads, from the system property or else the default, so changing
     * the property later has no effect on this value.
     */
    public static final String GATEWAY_HOST = System.getProperty("jieapi.gateway.host", "https://gateway.api-platform.example");

    /**
     * Sent unchanged in X-AccessKey on every request, while secretKey is never sent and only feeds
     * the X-Sign calculation.
     */
    private String accessKey;

    private String secretKey;

    public JieApiClient(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }


    /**
     * 获取名称
     *
     * @param user 输入的对象
     * @return 输出的对象
     */
    public User getUserName(User user) {
        if (user == null) {
            throw new RuntimeException("\u8bf7\u6c42\u7684\u5bf9\u8c61\u4e3a\u7a7a");
        }
        // The response class comes from the enum entry instead of a class literal, so the result
        // needs a runtime cast, which throws ClassCastException if that entry's class stops being
        // User.
        return (User) sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.UserName.getValue(), Method.POST.getValue(), user, InterfacePathUrlEnum.UserName.getTClass());
    }

    /**
     * 随机生成一张图片
     *
     * @return 图片URL
     */
    public PictureResponse genRandomPicture() {
        // GET endpoints pass null params, so no form fields are added and the headers are built
        // from the JSON of null.
        return sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.RandomPicture.getValue(), Method.GET.getValue(), null, PictureResponse.class);
    }

    /**
     * 智能回答问题
     *
     * @param request 请求的问题
     * @return 生成的文本
     */
    public AiResponse AiGc(AiRequest request) {
        return sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.AIGC.getValue(), Method.POST.getValue(), request, AiResponse.class);
    }

    /**
     * 随机生成一张 美女 图片
     *
     * @return 图片URL
     */
    public GirlPicture genGirlPicture() {
        return sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.GirlPicture.getValue(), Method.GET.getValue(), null, GirlPicture.class);
    }

    /**
     * 随机生成一句土味情话
     *
     * @return 文本
     */
    public LoveTalkResponse genLoveTalk() {
        return sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.LoveTalk.getValue(), Method.GET.getValue(), null, LoveTalkResponse.class);
    }

    /**
     * 随机生成毒鸡汤
     *
     * @return 文本
     */
    public ChickenSoupResponse genChickenSoup() {
        return sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.ChickenSoup.getValue(), Method.GET.getValue(), null, ChickenSoupResponse.class);
    }

    /**
     * 获取今日头条信息
     *
     * @return 文本
     */
    public TouTiaoResponse genTouTiao() {
        return sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.TouTiao.getValue(), Method.GET.getValue(), null, TouTiaoResponse.class);
    }

    /**
     * 查询IP地址信息
     *
     * @return 文本
     */
    public IpResponse genIpAddress() {
        return sendRequest(GATEWAY_HOST + InterfacePathUrlEnum.IpAddress.getValue(), Method.GET.getValue(), null, IpResponse.class);
    }

    private Map<String, String> getHeaderMap(String body, String ip) {
        // A null body, as with parameterless GET calls, is treated as the empty string, so X-Body
        // and the signature are built from a non-null value.
        if (body == null) {
            body = "";
        }
        // Percent-encoding happens before both X-Body and the signature, so the signature covers
        // exactly the encoded text carried in the header and not the raw JSON.
        body = UriEncoder.encode(body);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("X-AccessKey", this.accessKey);
        // Four random decimal digits such as "0427", so there are only 10,000 possible nonces.
        hashMap.put("X-Nonce", RandomUtil.randomNumbers(4));
        hashMap.put("X-Body", body);
        // Whole seconds since the epoch: 1234567890123 milliseconds becomes "1234567890".
        hashMap.put("X-Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        hashMap.put("X-Sign", SignUtils.genSign(body, this.secretKey));
        // The header is added only when a caller supplies an IP, and the four-argument sendRequest
        // always passes null, so it is left out there.
        if (ip != null) {
            hashMap.put("X-Real-IP", ip);
        }
        log.info("X-Real-IP :{}", ip);
        return hashMap;
    }

    /**
     * 发送请求
     *
     * @param url           请求地址
     * @param method        请求方式
     * @param params        请求参数
     * @param responseClass 返回的响应
     * @param <T>           泛型
     * @return 响应体
     */
    public <T> T sendRequest(String url, String method, Object params, Class<T> responseClass) {
        return sendRequest(url, method, params, responseClass, null);
    }

    /**
     * 发送请求
     *
     * @param url           请求地址
     * @param method        请求方式
     * @param params        请求参数
     * @param responseClass 返回的响应
     * @param ip 请求中携带的IP
     * @param <T>           泛型
     * @return 响应体
     */
    public <T> T sendRequest(String url, String method, Object params, Class<T> responseClass, String ip) {
        // JSON is built for both methods: POST sends it as the body, while GET still places it in
        // X-Body and signs it even though the params travel as form fields.
        String jsonBody = JSONUtil.toJsonStr(params);
        HttpRequest request;
        // A null method throws NullPointerException here, and the match is case-sensitive, so
        // "post" falls to the default branch.
        switch (method) {
            case "POST": {
                log.info("\u5c01\u88c5body:{}", jsonBody);
                request = HttpRequest.post(url);
                handlePostRequest(request, jsonBody);
                break;
            }
            case "GET": {
                log.info("params:{}", params);
                request = HttpRequest.get(url);
                handleGetRequest(request, params);
                break;
            }
            default:
                throw new RuntimeException("\u8bf7\u6c42\u65b9\u6cd5\u9519\u8bef\uff01");
        }

        // Added after the method-specific setup, with override set to true, so these values
        // replace any same-named headers already on the request.
        request.headerMap(getHeaderMap(jsonBody, ip), true);
        HttpResponse response = request.execute();

        // Any status other than 200, even another 2xx, is read as an ErrorResponse and becomes an
        // exception carrying its message; a body with no such message gives the status and body.
        if (response.getStatus() != HttpStatus.HTTP_OK) {
            ErrorResponse errorResponse;
            try {
                errorResponse = gson.fromJson(response.body(), ErrorResponse.class);
            } catch (JsonParseException e) {
                errorResponse = null;
            }
            if (errorResponse == null || errorResponse.getMessage() == null) {
                throw new RuntimeException("HTTP " + response.getStatus() + ": " + response.body());
            }
            log.error("code : {}, message:{}", errorResponse.getCode(), errorResponse.getMessage());
            throw new RuntimeException(errorResponse.getMessage());
        }
        // Only a 200 response gets this far, and Gson fills the target class by matching JSON
        // field names, ignoring keys the class lacks.
        return gson.fromJson(response.body(), responseClass);
    }

    /**
     * 处理get请求
     *
     * @param request     请求体
     * @param paramsObject 参数
     */
    private void handleGetRequest(HttpRequest request, Object paramsObject) {
        // Null params add no fields to the request. A Map is sent as it is; other objects are
        // expanded field by field.
        if (paramsObject == null) {
            return;
        }
        // Map keys are turned into names with String.valueOf, so a non-String key such as 5
        // becomes the parameter "5".
        Map<?, ?> mapParams = paramsObject instanceof Map ? (Map<?, ?>) paramsObject : convertToMap(paramsObject);
        // Each entry becomes a form parameter named after its key.
        mapParams.forEach((name, value) -> request.form(String.valueOf(name), value));
    }

    /**
     * 将对象转为Map
     *
     * @param paramsObject 参数
     * @return 结果
     */
    private Map<String, Object> convertToMap(Object paramsObject) {
        Class<?> paramClass = paramsObject.getClass();
        // Only fields declared on the object's own class are read, with no inherited fields, but
        // static fields are included too.
        Field[] fields = paramClass.getDeclaredFields();
        Map<String, Object> resultMap = new HashMap<>();
        Arrays.stream(fields).forEach(field -> {
            // Makes private fields readable, and a field that still cannot be read is printed and
            // left out of the map instead of stopping the request.
            field.setAccessible(true);
            try {
                resultMap.put(field.getName(), field.get(paramsObject));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
        return resultMap;
    }

    /**
     * 处理Post请求
     *
     * @param request  请求
     * @param jsonBody 请求体
     */
    private void handlePostRequest(HttpRequest request, String jsonBody) {
        // JSON content type is set only for POST, since GET sends its params as form fields and
        // carries the JSON only in X-Body.
        request.header("Content-Type", "application/json; charset=UTF-8")
                .body(jsonBody);
    }

}
