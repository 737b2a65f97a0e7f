package com.tencent.unipay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the unipay token server's GET /v1/r/{offerId}/buy_goods_sdk: on a free loopback
 * port, it answers each request with a fresh goods token, or with a non-zero ret when the
 * payitem count (after its last '*') is not a positive whole number.
 */
public class TokenServer {
    private static final Pattern PATH = Pattern.compile("/v1/r/([^/]+)/buy_goods_sdk");
    private static final Pattern PAYITEM = Pattern.compile("(?:^|&)payitem=([^&]*)");

    /** Starts a server and returns its scheme and host, for the unipay.url setting. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/r/", TokenServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getRawQuery();
        Matcher payitem = PAYITEM.matcher(query == null ? "" : query);
        String body;
        if (!path.matches()) {
            body = "{\"ret\":1,\"msg\":\"no such method\"}";
        } else if (!payitem.find() || !payitem.group(1).substring(payitem.group(1).lastIndexOf('*') + 1).matches("0*[1-9][0-9]*")) {
            body = "{\"ret\":1018,\"msg\":\"payitem count is not a positive whole number\"}";
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            body = "{\"ret\":0,\"token\":\"" + token + "\",\"url_params\":\"/v1/r/" + path.group(1)
                    + "/goods_info?token_id=" + token + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
