/*
 * Tests the JDK-based HTTP Client against a local server built fresh for each test. Handlers cover
 * a JSON echo of request headers with a cookie set on POST, compressed bodies, a download with a
 * file name, a UTF-16 body, a slow reply for timeouts, and error statuses. The tests check
 * headers, cookies carried between calls, decoding, result sniffing, that error bodies do not leak
 * file descriptors, that stored headers are dropped on a redirect from HTTPS to HTTP, and that the
 * set timeout is used.
 */
package valdetor.net.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.http.HttpTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.github.luben.zstd.Zstd;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import valdetor.json.JObject;

class ClientTest {
    HttpServer server;
    String url;

    /**
     * An empty body is sent with length -1, which HttpServer takes as no body; 0 would instead
     * mean a chunked body of unknown length.
     */
    static void send(HttpExchange ex, int nStatus, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(nStatus, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static byte[] gzip(String str) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gos = new GZIPOutputStream(bos)) {
            gos.write(str.getBytes(StandardCharsets.UTF_8));
        }
        return bos.toByteArray();
    }

    static byte[] deflate(String str) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (DeflaterOutputStream dos = new DeflaterOutputStream(bos)) {
            dos.write(str.getBytes(StandardCharsets.UTF_8));
        }
        return bos.toByteArray();
    }

    /** "brotli body", compressed by the brotli command line tool. */
    static final byte[] BROTLI = {0x0f, 0x05, (byte) 0x80, 0x62, 0x72, 0x6f, 0x74, 0x6c, 0x69, 0x20, 0x62, 0x6f, 0x64, 0x79, 0x03};

    @BeforeEach
    void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/json", ex -> {
            // Echoes the X-Test and Cookie request headers; an absent header becomes the text
            // "null" through string concatenation, which the HTTPS redirect test relies on.
            String str = "{\"agent\":\"" + ex.getRequestHeaders().getFirst("X-Test") + "\",\"cookie\":\""
                    + ex.getRequestHeaders().getFirst("Cookie") + "\",\"body\":"
                    + (ex.getRequestMethod().equals("POST") ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "null") + "}";
            if (ex.getRequestMethod().equals("POST"))
                ex.getResponseHeaders().add("Set-Cookie", "sid=1; Path=/");
            send(ex, 200, str.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/array", ex -> send(ex, 200, "[1,2,3]".getBytes()));
        server.createContext("/encoded", ex -> {
            // The query string names the encoding, and the body is compressed to match and sent
            // with that Content-Encoding.
            String strEnc = ex.getRequestURI().getQuery();
            byte[] body;
            try {
                body = strEnc.equals("gzip") ? gzip("{\"e\":\"gzip\"}") : strEnc.equals("deflate") ? deflate("{\"e\":\"deflate\"}")
                        : strEnc.equals("br") ? BROTLI : Zstd.compress("{\"e\":\"zstd\"}".getBytes());
            } catch (Exception e) {
                // A handler may only throw IOException, so compression errors are wrapped.
                throw new java.io.IOException(e);
            }
            ex.getResponseHeaders().add("Content-Encoding", strEnc);
            send(ex, 200, body);
        });
        server.createContext("/file", ex -> {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"a.pdf\"");
            send(ex, 200, "%PDF-1.4 body".getBytes());
        });
        // The body starts with a byte order mark and is UTF-16LE; its first bytes must not be
        // taken for an image signature.
        server.createContext("/utf16", ex -> send(ex, 200, "\ufeffhello".getBytes(StandardCharsets.UTF_16LE)));
        server.createContext("/slow", ex -> {
            try {
                // The three-second delay is longer than the timeout set in the timeout test.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // ends the wait
            }
            send(ex, 200, "{}".getBytes());
        });
        // GET answers 404 and POST 500, both with a body, so both error paths have a body to
        // close.
        server.createContext("/gone", ex -> send(ex, ex.getRequestMethod().equals("POST") ? 500 : 404, "gone".getBytes()));
        // The root context catches paths no other context matches, such as /none.
        server.createContext("/", ex -> send(ex, 404, new byte[0]));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void getAndPostJsonWithHeaders() throws Exception {
        Client client = Client.getJavaClient(url);
        client.setHeader("X-Test", "yes");
        assertEquals("yes", client.getJSON(url + "/json").getStringForKey("agent"));
        assertEquals(3, client.getJSONArray(url + "/array").getSize());
        JObject jo = client.postJSON(url + "/json", new JObject("{\"q\":5}"));
        assertEquals(5, jo.getObjectForKey("body").getIntegerForKey("q"));
        // The cookie set by the POST reply is sent back on this GET, so the client keeps cookies
        // between calls.
        assertEquals("sid=1", client.getJSON(url + "/json").getStringForKey("cookie"));
    }

    @Test
    void decodesOfferedEncodings() throws Exception {
        Client client = Client.getJavaClient(url);
        for (String strEnc : new String[] {"gzip", "deflate", "zstd"})
            assertEquals(strEnc, client.getJSON(url + "/encoded?" + strEnc).getStringForKey("e"));
        // The brotli body is not JSON, so it is read as a string.
        assertEquals("brotli body", client.get(url + "/encoded?br").getAsString());
    }

    @Test
    void resultFileNameAndSniffers() throws Exception {
        Client client = Client.getJavaClient(url);
        GetResult result = client.get(url + "/file");
        assertEquals(200, result.getStatus());
        assertEquals("a.pdf", result.getFileName());
        assertTrue(result.isPDFContent());
        assertFalse(result.isImageContent());
        assertFalse(result.isHTML());
        result.cleanup();

        GetResult missing = client.get(url + "/none");
        assertEquals(404, missing.getStatus());
        // A 404 result carries an exception, and every content sniffer returns false for it.
        assertNotNull(missing.getExeption());
        assertFalse(missing.isHTML());
        assertFalse(missing.isJSON());
        assertFalse(missing.isImageContent());
        assertFalse(missing.isPDFContent());

        assertFalse(client.get(url + "/utf16").isImageContent());

        // The text starts with the two letters that begin a ZIP signature but not the rest of it,
        // so it must not pass as a ZIP.
        File text = File.createTempFile("sniff", ".txt");
        java.nio.file.Files.writeString(text.toPath(), "PKG:\nnot a zip file");
        // A GetResult is built straight from a file with the other fields null, so sniffing here
        // works from the file content alone.
        assertFalse(new GetResult(url, 200, text, null, null, null).isZIP());
        File zip = File.createTempFile("sniff", ".zip");
        try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            zos.putNextEntry(new java.util.zip.ZipEntry("a.txt"));
            zos.write("abc".getBytes());
        }
        assertTrue(new GetResult(url, 200, zip, null, null, null).isZIP());
    }

    @Test
    void bodiesOfErrorsAreClosed() throws Exception {
        Client client = Client.getJavaClient(url);
        // Counts open descriptors through /proc, which exists on Linux; 60 error replies must not
        // leave bodies open, with slack for unrelated files.
        int nOpen = new File("/proc/self/fd").list().length;
        for (int n = 0; n < 30; n++) {
            assertEquals(404, client.get(url + "/gone").getStatus());
            assertEquals(500, client.post(url + "/gone", new byte[0]).getStatus());
        }
        assertTrue(new File("/proc/self/fd").list().length < nOpen + 20);
    }

    @Test
    void redirectFromHttpsToHttpLeavesStoredHeadersBehind(@TempDir File dir) throws Exception {
        File keys = new File(dir, "keys.p12");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "t",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (java.io.FileInputStream fis = new java.io.FileInputStream(keys)) {
            store.load(fis, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        // The same store serves as the server's key store and the client's trust store, so the
        // self-signed certificate is trusted.
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ex -> {
            // Every request to the HTTPS server is redirected to /json on the plain HTTP server.
            ex.getResponseHeaders().add("Location", url + "/json");
            send(ex, 302, new byte[0]);
        });
        https.start();
        SSLContext sslDefault = SSLContext.getDefault();
        // The process-wide default is swapped so the client built below trusts the certificate,
        // and it is put back in finally so other tests keep the old default.
        SSLContext.setDefault(ssl);
        try {
            JavaClient client = new JavaClient();
            client.setHeader("Cookie", "sid=2");
            // The Cookie header set on the client must not follow the redirect to plain HTTP, so
            // the echo reports "null".
            assertEquals("null", client.getJSON("https://127.0.0.1:" + https.getAddress().getPort() + "/").getStringForKey("cookie"));
        } finally {
            SSLContext.setDefault(sslDefault);
            https.stop(0);
        }
    }

    @Test
    void usesTheTimeoutItWasGiven() throws Exception {
        Client client = Client.getJavaClient(url);
        // A timeout of 1 against the three-second /slow reply must fail with HttpTimeoutException
        // well before the reply, under 2.5 s.
        client.setTimeout(1);
        try {
            long nStart = System.currentTimeMillis();
            assertThrows(HttpTimeoutException.class, () -> client.get(url + "/slow"));
            assertTrue(System.currentTimeMillis() - nStart < 2500);
        } finally {
            // The timeout is put back to 20 even when an assertion fails.
            client.setTimeout(20);
        }
    }
}
