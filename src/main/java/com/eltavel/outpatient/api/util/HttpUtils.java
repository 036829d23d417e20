package com.eltavel.outpatient.api.util;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 调用工具
 */
public class HttpUtils {

    /**
     * One shared client serves every post call, with a 10-second connect timeout.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private HttpUtils() {
    }

    /**
     * POST JSON，返回响应体
     */
    public static String post(String url, String json) throws IOException, ExecutionException, InterruptedException {
        // The whole exchange is limited to 30 seconds, separate from the connect timeout.
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                .build();
        // sendAsync followed by get blocks until completion, so send failures surface wrapped in
        // ExecutionException. The body is returned whatever the HTTP status.
        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).get().body();
    }

    /**
     * POST 指定字符集和类型的请求体，返回按该字符集解码的响应体
     */
    public static String doPost(String url, String body, String charset, String mimeType) throws IOException {
        // This path creates and closes a new Apache client per call, so nothing is reused between
        // doPost calls.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(url);
            // The body is encoded in the given charset, and the same charset appears in the
            // Content-Type header built with mimeType.
            post.setEntity(new StringEntity(body, ContentType.create(mimeType, charset)));
            try (CloseableHttpResponse response = client.execute(post)) {
                // Returns null when the response has no body; otherwise the body is decoded with
                // the request charset.
                return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), charset);
            }
        }
    }
}
