// Stand-in for the app's servers (version check, user init, shop websites, tracking upload): one small local
// HTTP server on 127.0.0.1. It answers each request path with the file of the same relative path in the folder
// it is given (404 when there is none) and logs and keeps every request it receives.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServer {
    private final HttpServer http;
    private final File dir;
    /** Every request received, as "METHOD /path body". */
    public final List<String> received = new CopyOnWriteArrayList<>();

    /** Starts answering from dir on the given port (0: a free one). */
    public LocalServer(File dir, int port) throws IOException {
        this.dir = dir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::answer);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String line = ex.getRequestMethod() + " " + path + " "
                + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(line);
        File file = new File(dir, path.replaceFirst("^/+", ""));
        byte[] out = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        System.out.println("[server] " + line + " -> " + (out == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    /** java server.LocalServer DIR [PORT] */
    public static void main(String[] args) throws IOException {
        LocalServer s = new LocalServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("[server] answering from " + args[0] + " at " + s.baseUrl());
    }
}
