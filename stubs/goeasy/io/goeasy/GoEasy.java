/*
 * STAND-IN for the GoEasy Java SDK (io.goeasy:goeasy-sdk), which no registry serves.
 * Written from its callers in the push service only. It publishes synchronously to the GoEasy
 * REST publish address (system property goeasy.rest.url) and tells the listener the answer.
 */
package io.goeasy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.goeasy.publish.GoEasyError;
import io.goeasy.publish.PublishListener;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class GoEasy {

    private static final String PUBLISH_URL = System.getProperty("goeasy.rest.url", "http://rest-hangzhou.goeasy.io") + "/publish";

    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private final String appKey;

    public GoEasy(String appKey) {
        this.appKey = appKey;
    }

    public void publish(String channel, String content, PublishListener listener) {
        String form = "appkey=" + encode(appKey) + "&channel=" + encode(channel) + "&content=" + encode(content);
        HttpRequest request = HttpRequest.newBuilder(URI.create(PUBLISH_URL))
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(form, StandardCharsets.UTF_8))
                .build();
        int code;
        String answer;
        try {
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            JSONObject json = JSON.parseObject(response.body());
            code = json.getIntValue("code");
            answer = json.getString("content");
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            code = 500;
            answer = String.valueOf(e);
        }
        if (code == 200) {
            listener.onSuccess();
        } else {
            listener.onFailed(new GoEasyError(code, answer));
        }
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
