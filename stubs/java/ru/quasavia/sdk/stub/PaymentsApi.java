/*
 * Stand-in for the payments API at api.quasavia.ru (a billing service, not to be had here): an
 * in-process HTTPS server on 127.0.0.1:443 with the key pair and certificate in stubs/api.p12.
 * It answers POST /payments/mobile/cards/auth: a request without Basic credentials gets a 401
 * challenge, the user must be the request's PublicId, and the cryptogram must decrypt with the
 * private key and carry that PublicId. Then it declines, unless a test sets mode.
 */
package ru.quasavia.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PaymentsApi {
    public enum Mode { DECLINE, APPROVE, THREE_DS }

    public static final String ACS_URL = "https://acs.bank.test/3ds";

    public volatile Mode mode = Mode.DECLINE;
    /** Requests received, challenged ones included. */
    public volatile int requests;

    private final HttpsServer server;
    private final PrivateKey key;
    private final ObjectMapper mapper = new ObjectMapper();
    private int nextTransactionId = 1000;

    /** Must be made inside a test, after Robolectric has set up its security providers. */
    public PaymentsApi() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/api.p12")) {
            store.load(in, password);
        }
        key = (PrivateKey) store.getKey("api", password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/payments/mobile/cards/auth", this::auth);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void auth(HttpExchange exchange) throws IOException {
        requests++;
        JsonNode request = mapper.readTree(exchange.getRequestBody());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"api\"");
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        String user = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8)
                .split(":", 2)[0];
        String publicId = request.path("PublicId").getTextValue();

        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> model = new LinkedHashMap<>();
        if (!user.equals(publicId)) {
            answer.put("Success", false);
            answer.put("Message", "Wrong credentials");
        } else if (!publicId.equals(cryptogramPublicId(request.path("CardCryptogramPacket").getTextValue()))) {
            answer.put("Success", false);
            answer.put("Message", "Invalid card cryptogram");
        } else {
            int transactionId = nextTransactionId++;
            model.put("TransactionId", transactionId);
            answer.put("Success", mode == Mode.APPROVE);
            answer.put("Model", model);
            if (mode == Mode.APPROVE) {
                model.put("CardHolderMessage", "Оплата успешно проведена");
            } else if (mode == Mode.THREE_DS) {
                model.put("PaReq", "pareq-" + transactionId);
                model.put("AcsUrl", ACS_URL);
            } else {
                answer.put("Message", "Insufficient funds");
                model.put("CardHolderMessage", "Недостаточно средств на карте");
            }
        }

        byte[] body = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The PublicId the cryptogram carries, or null when it does not decrypt. */
    private String cryptogramPublicId(String cryptogram) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String[] data = new String(cipher.doFinal(Base64.getDecoder().decode(cryptogram)), StandardCharsets.UTF_8)
                    .split("@");
            return data.length == 4 ? data[3] : null;
        } catch (Exception e) {
            return null;
        }
    }
}
