/*
 * Backend stand-in (not the real server): a small HTTPS server on 127.0.0.1:443 answering for the
 * API host named in stubs/backend.properties and for i.imgur.com (one certificate, both names).
 * POST /tokyo-revengers-sticker/api/configs.php and .../contents.php accept a JSON body whose
 * "token" is ShieldLib.buildToken()'s AES text (prefix plus a timestamp at most 5 minutes off) and
 * answer with data/config.json or data/contents.json; any other token gets 403 and an empty body.
 * GET /tokyo-revengers-sticker/shop/item_sell.json serves the shop data, GET /<name> an image from
 * data/img. Run from the project folder: java stubs/backend/Backend.java (start.sh does).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final Path DATA = Path.of("stubs/backend/data");
    static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");
    static final Properties SETTINGS = new Properties();

    public static void main(String[] args) throws Exception {
        try (Reader reader = Files.newBufferedReader(Path.of("stubs/backend.properties"))) {
            SETTINGS.load(reader);
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("stubs/backend/tls/keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/tokyo-revengers-sticker/api/configs.php", ex -> api(ex, "config.json"));
        server.createContext("/tokyo-revengers-sticker/api/contents.php", ex -> api(ex, "contents.json"));
        server.createContext("/tokyo-revengers-sticker/shop/item_sell.json", ex -> file(ex, DATA.resolve("item_sell.json")));
        server.createContext("/", ex -> {
            String name = ex.getRequestURI().getPath().substring(1);
            file(ex, name.matches("[\\w.-]+") && !name.startsWith(".") ? DATA.resolve("img").resolve(name) : null);
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("backend stand-in serving https://" + SETTINGS.getProperty("api_host") + ".com and https://i.imgur.com");
    }

    static void api(HttpExchange ex, String dataFile) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (validToken(body)) {
            file(ex, DATA.resolve(dataFile));
        } else {
            reply(ex, 403, null);
        }
    }

    static boolean validToken(String body) {
        Matcher m = TOKEN.matcher(body);
        if (!m.find()) return false;
        try {
            // The app pads the key with "0" or cuts it to 16 characters; org.json writes "/" as "\/".
            String key = (SETTINGS.getProperty("aes_key") + "0000000000000000").substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.ISO_8859_1), "AES"),
                    new IvParameterSpec(SETTINGS.getProperty("aes_iv").getBytes(StandardCharsets.ISO_8859_1)));
            byte[] token = Base64.getDecoder().decode(m.group(1).replace("\\/", "/"));
            String plain = new String(cipher.doFinal(token), StandardCharsets.UTF_8);
            String prefix = SETTINGS.getProperty("token_prefix");
            if (!plain.startsWith(prefix)) return false;
            LocalDateTime sent = LocalDateTime.parse(plain.substring(prefix.length()),
                    DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            return Math.abs(Duration.between(sent, LocalDateTime.now()).getSeconds()) <= 300;
        } catch (Exception e) {
            return false;
        }
    }

    static void file(HttpExchange ex, Path path) throws IOException {
        if (path != null && Files.isRegularFile(path)) {
            String name = path.getFileName().toString();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".gif") ? "image/gif" : "image/png");
            reply(ex, 200, Files.readAllBytes(path));
        } else {
            reply(ex, 404, null);
        }
    }

    static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + code);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
