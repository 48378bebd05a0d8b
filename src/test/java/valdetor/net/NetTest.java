/*
 * Tests the network helpers: a redirect strategy and retry handler plugged into the Apache HTTP
 * client, a URL reader, an IP allow and deny validator loaded from a text file, and an SSL host
 * name verifier. Each HTTP test starts a JDK HttpServer on a free loopback port and stops it in
 * finally.
 */
package valdetor.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpCoreContext;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class NetTest {
    @TempDir
    File dir;

    @Test
    void apacheClientFollowsRedirectsAndRetries() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /start answers 302 with a relative Location holding a raw space, /abs answers 301 with
        // an absolute one, and any other path echoes "at " plus its decoded path, so the body
        // shows where the redirect ended.
        server.createContext("/", ex -> {
            String strPath = ex.getRequestURI().getPath();
            byte[] body = ("at " + strPath).getBytes(StandardCharsets.UTF_8);
            if (strPath.equals("/start")) {
                ex.getResponseHeaders().add("Location", "/a b");
                // A length of -1 sends the status with no body.
                ex.sendResponseHeaders(302, -1);
            } else if (strPath.equals("/abs")) {
                ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/c d");
                ex.sendResponseHeaders(301, -1);
            } else {
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try (CloseableHttpClient client = HttpClients.custom().setRedirectStrategy(new RedirectHandler())
                .setRetryHandler(new RetryHandler(2)).build()) {
            try (CloseableHttpResponse response = client.execute(new HttpGet(url + "/start"))) {
                assertEquals("at /a b", EntityUtils.toString(response.getEntity()));
            }
            try (CloseableHttpResponse response = client.execute(new HttpGet(url + "/abs"))) {
                assertEquals("at /c d", EntityUtils.toString(response.getEntity()));
            }
        } finally {
            server.stop(0);
        }

        // These retry checks need no server; the context carries the request under HTTP_REQUEST,
        // as the client would supply it.
        RetryHandler retry = new RetryHandler(2);
        HttpClientContext context = HttpClientContext.create();
        context.setAttribute(HttpCoreContext.HTTP_REQUEST, new HttpGet(url));
        assertTrue(retry.retryRequest(new IOException("reset"), 1, context));
        assertTrue(retry.retryRequest(new IOException("reset"), 2, context));
        // With a limit of 2, attempts 1 and 2 are retried and 3 is not; an InterruptedIOException
        // is not retried even on attempt 1.
        assertFalse(retry.retryRequest(new IOException("reset"), 3, context));
        assertFalse(retry.retryRequest(new InterruptedIOException("timeout"), 1, context));
    }

    @Test
    void urlReaderKeepsBytesAndDecodesUtf8() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body holds a NUL byte and a two-byte é, so the reader must keep every byte and
            // decode as UTF-8.
            byte[] body = "ab\0cd caf\u00e9".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            assertEquals("ab\0cd caf\u00e9", URLReader.get(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void allowAndDenyLists() throws Exception {
        File file = new File(dir, "ips.txt");
        // Section words change what the following lines mean: entries under BAD deny, entries
        // under TRUSTED allow, a MIXED line sets the mode, and # starts a comment.
        Files.writeString(file.toPath(), "# lists\nBAD\n198.51.100.*\nTRUSTED\n198.51.100.7\nMIXED\n");
        IPValidator v = new IPValidator();
        v.load(file);
        assertEquals(IPValidator.MODE_OPT_MIXED, v.getMode());
        assertFalse(v.isValidIP("198.51.100.9"));
        assertTrue(v.isValidIP("198.51.100.7"));
        assertTrue(v.isValidIP("203.0.113.1"));
        assertTrue(v.isValidIP("127.0.0.1"));

        IPValidator optIn = new IPValidator();
        optIn.setMode(IPValidator.MODE_OPT_IN);
        optIn.addTrustedList("203.0.*.*");
        assertTrue(optIn.isValidIP("203.0.113.1"));
        assertFalse(optIn.isValidIP("192.0.2.1"));

        SSLValidator ssl = new SSLValidator();
        ssl.addValidHostName(" Example.com ");
        // The stored name is trimmed and compared without regard to case; null is passed for the
        // session.
        assertTrue(ssl.verify("EXAMPLE.COM", null));
        assertFalse(ssl.verify("other.example", null));
    }

    @Test
    void autoReloadKeepsListsBuiltByHand() throws Exception {
        IPValidator v = new IPValidator();
        v.addBadList("192.0.2.5");
        // After 1 ms a reload is due, and the 10 ms sleep makes the next check trigger it; a list
        // added by hand must survive, and so must a list loaded from a file that has since been
        // deleted.
        v.setAutoReloadAfter(1);
        Thread.sleep(10);
        assertFalse(v.isValidIP("192.0.2.5"));

        File file = new File(dir, "bad.txt");
        Files.writeString(file.toPath(), "BAD\n192.0.2.6\n");
        IPValidator fromFile = new IPValidator();
        fromFile.load(file);
        fromFile.setAutoReloadAfter(1);
        file.delete();
        Thread.sleep(10);
        assertFalse(fromFile.isValidIP("192.0.2.6"));
    }
}
