/*
 * Stand-in for the app's servers (api.skycast.example, forecast.example, app-api.example, inappmsg.example, ...
 * every host the code names): an HTTP proxy on this machine that answers each request from a data folder.
 * It is its own process (the JDK only, run as a single file; no build step compiles it):
 *
 *     java stubs/server/StandInServer.java --data DIR --port N [--ca FILE]
 *
 * The app reaches it through its own proxy setting (ProxySetting, HTTP and HTTPS proxy = 127.0.0.1:N).
 *
 * Requests it takes:
 *  - plain HTTP through the proxy: "GET http://host/path?query HTTP/1.1" (absolute-form URL);
 *  - HTTPS through the proxy: "CONNECT host:443"; the tunnel is ended here with TLS, with a certificate for that
 *    host (SAN) signed by the stand-in CA (made once with keytool, kept in FILE, default target/stand-in/ca.p12,
 *    where each host's certificate is kept too). trust.p12 beside FILE holds the CA certificate for a client's
 *    trust store (password "changeit"). "--make-ca" makes FILE and trust.p12 and stops.
 *  - a direct request ("GET /path", the host from its Host header).
 *
 * Answers (no answer is held in this code):
 *  - the file DIR/<host>/<path> (host without port); a path that is a directory is answered by its file "_index";
 *  - where one path serves different items, a file named "<name>?<query>" beside it answers the requests whose
 *    query holds each of its parameters with that value (the others may be anything; the file naming the most
 *    parameters wins, then the plain file). Parameter values are URL-encoded as in a URL ("/" as %2F);
 *  - Content-Type from the file's extension, else from its first bytes (JSON, XML, HTML, PNG, JPEG, GIF, text);
 *  - no file: 404.
 * Every request is kept in DIR/_received/NNNN-METHOD-host-path.txt: the request line with the full URL, the
 * headers, a blank line and the body.
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

    static final char[] PASSWORD = "changeit".toCharArray();

    final File data;
    final File ca;
    final File received;
    final AtomicInteger count;
    final Map<String, SSLContext> contexts = new HashMap<>();

    StandInServer(File data, File ca) {
        this.data = data;
        this.ca = ca;
        this.received = new File(data, "_received");
        received.mkdirs();
        String[] kept = received.list();
        this.count = new AtomicInteger(kept == null ? 0 : kept.length);
    }

    public static void main(String[] args) throws Exception {
        String data = null;
        String ca = "target/stand-in/ca.p12";
        int port = 0;
        boolean makeCa = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--data": data = args[++i]; break;
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--ca": ca = args[++i]; break;
                case "--make-ca": makeCa = true; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        File caFile = new File(ca).getAbsoluteFile();
        makeCa(caFile);
        if (makeCa) return;
        if (data == null) throw new IllegalArgumentException("usage: StandInServer --data DIR --port N [--ca FILE]");
        StandInServer server = new StandInServer(new File(data).getAbsoluteFile(), caFile);
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // the first line on stdout tells the port (for --port 0)
        System.out.println("listening on " + socket.getLocalPort());
        System.out.flush();
        while (true) {
            Socket client = socket.accept();
            Thread thread = new Thread(() -> server.serve(client, null));
            thread.setDaemon(true);
            thread.start();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** Serves one connection: requests one after the other; host is the tunnel's host, or null outside one. */
    void serve(Socket socket, String tunnelHost) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) return;
                String[] parts = line.split(" ");
                if (parts.length < 3) return;
                Map<String, String> headers = new LinkedHashMap<>();
                StringBuilder headerText = new StringBuilder();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    headerText.append(h).append('\n');
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                String method = parts[0];
                if (method.equals("CONNECT")) {
                    String host = parts[1].substring(0, parts[1].lastIndexOf(':') < 0 ? parts[1].length() : parts[1].lastIndexOf(':'));
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket tls = (SSLSocket) context(host).getSocketFactory().createSocket(s, null, s.getPort(), true);
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    serve(tls, host);
                    return;
                }
                byte[] body = readBody(in, headers);
                String target = parts[1];
                String scheme = tunnelHost != null ? "https" : "http";
                String host = tunnelHost;
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int start = target.indexOf("://") + 3;
                    int slash = target.indexOf('/', start);
                    scheme = target.substring(0, start - 3);
                    host = target.substring(start, slash < 0 ? target.length() : slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                } else if (host == null) {
                    host = headers.getOrDefault("host", "localhost");
                }
                host = stripPort(host).toLowerCase(Locale.ROOT);
                int q = target.indexOf('?');
                String path = q < 0 ? target : target.substring(0, q);
                String query = q < 0 ? null : target.substring(q + 1);
                keep(method, scheme + "://" + host + target, host, path, headerText, body);

                File file = find(host, path, query);
                byte[] answer = file == null ? "not found\n".getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file.toPath());
                String type = file == null ? "text/plain; charset=utf-8" : contentType(file.getName(), answer);
                boolean close = "close".equalsIgnoreCase(headers.get("connection"));
                String head = "HTTP/1.1 " + (file == null ? "404 Not Found" : "200 OK") + "\r\n"
                        + "Content-Type: " + type + "\r\n"
                        + "Content-Length: " + answer.length + "\r\n"
                        + (close ? "Connection: close\r\n" : "")
                        + "\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (!method.equals("HEAD")) out.write(answer);
                out.flush();
                if (close) return;
            }
        } catch (Exception e) {
            // the client went away, or the handshake failed: the connection ends
        }
    }

    static String stripPort(String host) {
        int colon = host.lastIndexOf(':');
        return colon > 0 && host.indexOf(']') < colon ? host.substring(0, colon) : host;
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.UTF_8);
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) { }
                    return body.toByteArray();
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    /** The file that answers host + path (+ query), or null. */
    File find(String host, String path, String query) {
        File file = new File(new File(data, host), path);
        if (!file.toPath().normalize().startsWith(data.toPath()) || host.startsWith("_")) return null;
        if (path.endsWith("/") || file.isDirectory()) file = new File(file, "_index");
        File dir = file.getParentFile();
        String name = file.getName();
        Map<String, String> asked = parseQuery(query);
        File best = file.isFile() ? file : null;
        int bestSize = 0;
        String[] names = dir.list();
        if (names != null) {
            for (String candidate : names) {
                if (!candidate.startsWith(name + "?")) continue;
                Map<String, String> wanted = parseQuery(candidate.substring(name.length() + 1));
                boolean all = true;
                for (Map.Entry<String, String> e : wanted.entrySet()) {
                    all &= e.getValue().equals(asked.get(e.getKey()));
                }
                if (all && wanted.size() > bestSize && new File(dir, candidate).isFile()) {
                    best = new File(dir, candidate);
                    bestSize = wanted.size();
                }
            }
        }
        return best;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String contentType(String name, byte[] content) {
        String lower = name.contains("?") ? name.substring(0, name.indexOf('?')).toLowerCase(Locale.ROOT) : name.toLowerCase(Locale.ROOT);
        String ext = lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "xml": return "application/xml; charset=utf-8";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "js": return "application/javascript; charset=utf-8";
            case "css": return "text/css; charset=utf-8";
            case "csv": return "text/csv; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "svg": return "image/svg+xml";
            case "m3u8": return "application/vnd.apple.mpegurl";
            default: break;
        }
        if (content.length > 3 && (content[0] & 0xff) == 0x89 && content[1] == 'P') return "image/png";
        if (content.length > 3 && (content[0] & 0xff) == 0xff && (content[1] & 0xff) == 0xd8) return "image/jpeg";
        if (content.length > 3 && content[0] == 'G' && content[1] == 'I' && content[2] == 'F') return "image/gif";
        String start = new String(content, 0, Math.min(content.length, 64), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
        if (start.startsWith("{") || start.startsWith("[")) return "application/json; charset=utf-8";
        if (start.startsWith("<!doctype html") || start.startsWith("<html")) return "text/html; charset=utf-8";
        if (start.startsWith("<")) return "application/xml; charset=utf-8";
        return "text/plain; charset=utf-8";
    }

    /** Keeps the request in DIR/_received. */
    void keep(String method, String url, String host, String path, CharSequence headers, byte[] body) {
        String safe = (host + path).replaceAll("[^A-Za-z0-9._-]+", "_");
        if (safe.length() > 100) safe = safe.substring(0, 100);
        received.mkdirs();
        File file = new File(received, String.format("%04d-%s-%s.txt", count.incrementAndGet(), method, safe));
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            out.write((method + " " + url + "\n" + headers + "\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
        } catch (IOException e) {
            System.err.println("cannot keep " + file + ": " + e);
        }
    }

    // ---------------------------------------------------------------- TLS

    /** The CA (alias "ca") in FILE, and trust.p12 beside it, made once with keytool. */
    static synchronized void makeCa(File ca) throws Exception {
        if (ca.isFile()) return;
        ca.getParentFile().mkdirs();
        keytool("-genkeypair", "-alias", "ca", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=Stand-in CA", "-ext", "bc:c", "-validity", "3650",
                "-keystore", ca.getPath(), "-storetype", "PKCS12", "-storepass", "changeit");
        KeyStore keys = load(ca);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, PASSWORD);
        trust.setCertificateEntry("stand-in-ca", keys.getCertificate("ca"));
        try (OutputStream out = Files.newOutputStream(new File(ca.getParentFile(), "trust.p12").toPath())) {
            trust.store(out, PASSWORD);
        }
    }

    /** A TLS context whose certificate names host, signed by the CA (made with keytool the first time). */
    synchronized SSLContext context(String host) throws Exception {
        SSLContext context = contexts.get(host);
        if (context != null) return context;
        KeyStore keys = load(ca);
        if (!keys.containsAlias(host)) {
            String san = host.matches("[0-9.]+|.*:.*") ? "ip:" + host : "dns:" + host;
            keytool("-genkeypair", "-alias", host, "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=" + host, "-ext", "SAN=" + san, "-validity", "825", "-signer", "ca",
                    "-keystore", ca.getPath(), "-storetype", "PKCS12", "-storepass", "changeit");
            keys = load(ca);
        }
        KeyStore one = KeyStore.getInstance("PKCS12");
        one.load(null, PASSWORD);
        Certificate[] chain = keys.getCertificateChain(host);
        one.setKeyEntry(host, (PrivateKey) keys.getKey(host, PASSWORD), PASSWORD, chain);
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(one, PASSWORD);
        context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        contexts.put(host, context);
        return context;
    }

    static KeyStore load(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }
}
