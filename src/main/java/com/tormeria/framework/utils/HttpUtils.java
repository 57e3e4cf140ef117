/*
 * Posts a JSON body over HTTP and returns the reply body as UTF-8 text, using one JDK HttpClient
 * shared by all calls. The client is built once with a 10 second connect timeout, and each request
 * adds a 30 second overall timeout.
 */
package com.tormeria.framework.utils;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ExecutionException;

/**
 * HTTP 工具
 */
public final class HttpUtils {

    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    private HttpUtils() {
    }

    /**
     * POST JSON, 返回响应体
     */
    public static String post(String url, String json) throws IOException, ExecutionException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                .build();
        // sendAsync followed by get() blocks until the reply arrives, and failures surface wrapped
        // in ExecutionException; the status code is not read, so any reply's body is returned.
        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).get().body();
    }
}
