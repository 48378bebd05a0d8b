/*
 * Exercises the JSON model end to end: parsing from strings and readers, typed setters and
 * getters, dotted path queries with array indexes, insertion-ordered objects, the big array,
 * pretty printing, the response and dialog envelopes, the table model, and the GET and POST
 * helpers against a local HTTP server. Most tests write a value and parse the output again, so a
 * value only counts as kept if it survives that round trip. The write helper is compared with
 * getJSON so the streamed output and the string output stay in step.
 */
package valdetor.json;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import valdetor.math.Currency;

class JsonTest {
    @TempDir
    File dir;

    /**
     * Renders a value through writeJSON into memory and decodes it as UTF-8, so tests can compare
     * the streamed form with getJSON character for character.
     */
    static String write(JValue jv) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        jv.writeJSON(bos);
        return bos.toString(StandardCharsets.UTF_8);
    }

    @Test
    void parsesAndWritesBack() throws Exception {
        JObject jo = new JObject(new StringReader("{\"a\":[1,\"x\",true,false,{\"b\":2.5}],\"n\":null}"));
        // Parsing the compact output again and comparing both strings shows that writing is
        // stable: a second round trip must give the same text as the first.
        JObject again = new JObject(jo.getJSON());
        assertEquals(jo.getJSON(), again.getJSON());
        assertEquals(jo.getJSON(), write(jo));
        assertEquals("[1,2]", new JArray("[1,2]").getJSON());
    }

    @Test
    void typedValues() throws Exception {
        JObject jo = new JObject();
        jo.set("s", "text");
        jo.set("i", 42);
        jo.set("d", 2.5);
        jo.set("b", true);
        jo.set("bd", new BigDecimal("12.34"));
        // Date(0) is the epoch; only a non-null result is asserted for it because its written form
        // is not pinned down by this test.
        Date date = new Date(0);
        jo.set("date", date);
        jo.set("cur", new Currency(new BigDecimal("3.50")));
        JArray ja = new JArray();
        ja.add("z");
        ja.add("a");
        jo.set("arr", ja);
        jo.set("obj", new JObject("{\"k\":1}"));
        // Every typed getter below reads from this fresh parse rather than from jo, so each one is
        // tested on its serialized form.
        JObject back = new JObject(jo.getJSON());
        assertEquals("text", back.getStringForKey("s"));
        assertEquals(42, back.getIntegerForKey("i"));
        assertEquals(2.5, back.getDoubleForKey("d"));
        assertTrue(back.getBooleanForKey("b"));
        assertEquals(new BigDecimal("12.34"), back.getBigDecimalForKey("bd"));
        assertNotNull(back.getDateForKey("date"));
        assertEquals(new BigDecimal("3.50"), back.getCurrencyForKey("cur").getValue());
        assertEquals(1, back.getObjectForKey("obj").getIntegerForKey("k"));
        JArray arr = back.getArrayForKey("arr");
        assertTrue(arr.contains("a"));
        // The array was built as z then a, so sorting by string value must move "a" to index 0.
        arr.sort((a, b) -> a.getStringValue().compareTo(b.getStringValue()));
        assertEquals("a", arr.getString(0));
    }

    @Test
    void pathQueries() throws Exception {
        JObject jo = new JObject("{\"a\":{\"b\":[{\"c\":\"x\"},{\"c\":\"y\",\"n\":7}]},\"d\":{\"b\":1}}");
        // The path walks key a, then key b, then element 1 of that array, then key c, which gives
        // "y".
        assertEquals("y", jo.getStringAtPath("a.b[1].c"));
        assertEquals(7, jo.getIntegerAtPath("a.b[1].n"));
        assertEquals(2, jo.getArrayAtPath("a.b").getSize());
        assertEquals("x", jo.getObjectAtPath("a.b[0]").getStringForKey("c"));
        // The wildcard matches the b under a and the b under d, so two values come back even
        // though one is an array and the other a number.
        List<JValue> matches = jo.getMatching("*.b");
        assertEquals(2, matches.size());
    }

    @Test
    void orderedObjectKeepsOrder() throws Exception {
        // Keys are out of alphabetical order at both levels, including inside m, so any reordering
        // on write would change the string.
        JOrderedObject jo = new JOrderedObject("{\"z\":1,\"a\":2,\"m\":{\"y\":1,\"b\":2},\"c\":3}");
        String str = "{\"z\":1,\"a\":2,\"m\":{\"y\":1,\"b\":2},\"c\":3}";
        assertEquals(str, jo.getJSON());
        assertEquals(str, write(jo));
        assertEquals("a", jo.getPair(1).getKey().getStringValue());
        StringBuilder sb = new StringBuilder();
        new PrettyPrint().print(jo, sb);
        // Removing all whitespace from the pretty output must leave exactly the compact form,
        // which also shows that pretty printing keeps the key order.
        assertEquals(str, sb.toString().replaceAll("\\s", ""));
        // The clone and the original are then changed separately; each must end with only its own
        // new key after c, which shows the clone holds its own pairs.
        JOrderedObject copy = (JOrderedObject) jo.clone();
        copy.set("q", 1);
        jo.set("b", 1);
        assertTrue(copy.getJSON().endsWith("\"c\":3,\"q\":1}"));
        assertTrue(jo.getJSON().endsWith("\"c\":3,\"b\":1}"));
    }

    @Test
    void getPairOfPlainObject() throws Exception {
        JObject jo = new JObject("{\"only\":5}");
        assertEquals("only", jo.getPair(0).getKey().getStringValue());
    }

    @Test
    void iteratorsTakeOneItemOrList() throws Exception {
        JObject jo = new JObject("{\"o\":{\"k\":1},\"os\":[{\"k\":1},{\"k\":2}],\"s\":\"x\",\"ss\":[\"x\",\"y\"]}");
        int n = 0;
        // "o" holds one object and "os" a list of two; both can be iterated, giving 1 + 1 + 2 = 4.
        for (JObject o : jo.getJObjectIteratorForKey("o")) n += o.getIntegerForKey("k");
        for (JObject o : jo.getJObjectIteratorForKey("os")) n += o.getIntegerForKey("k");
        assertEquals(4, n);
        List<String> al = new ArrayList<>();
        for (String s : jo.getStringIteratorForKey("s")) al.add(s);
        for (String s : jo.getStringIteratorForKey("ss")) al.add(s);
        // A key that is not present gives an empty iteration rather than failing, so the list ends
        // as x, x, y.
        for (String s : jo.getStringIteratorForKey("missing")) al.add(s);
        assertEquals(List.of("x", "x", "y"), al);
    }

    @Test
    void bigArrayWritesEveryValue() throws Exception {
        JBigArray ja = new JBigArray();
        ja.add("s");
        ja.add(1);
        ja.add(new BigDecimal("2.5"));
        ja.add(new Date(0), false);
        ja.add(true);
        ja.addAll(new JArray("[7,null]"));
        JArray back = new JArray(ja.getJSON());
        // Five values were added singly and two through addAll, including the JSON null, for seven
        // in all.
        assertEquals(7, back.getSize());
        assertEquals(new BigDecimal("2.5"), back.getBigDecimal(2));
        assertEquals("s", back.getString(0));
        assertEquals(ja.getJSON(), write(ja));
        ja.dispose();

        JBigArray jaAcross = new JBigArray();
        // A two-byte é follows 1021 single-byte characters; reading it back checks that the
        // multibyte character comes through intact after a long ASCII run.
        String str = "a".repeat(1021) + "\u00e9";
        jaAcross.add(str);
        assertEquals(str, new JArray(jaAcross.getJSON()).getString(0));
        jaAcross.dispose();
    }

    @Test
    void prettyPrintIndents() throws Exception {
        JObject jo = new JObject("{\"a\":[1,2]}");
        // The cast selects the JValue overload of set for the explicit null.
        jo.set("n", (JValue) null);
        StringBuilder sb = new StringBuilder();
        new PrettyPrint().print(jo, sb);
        String str = sb.toString();
        // Expected layout: two spaces per level, each array element on its own line four spaces
        // in, and the closing bracket back at two.
        assertTrue(str.contains("\"a\":[\n    1,\n    2\n  ]"), str);
        assertTrue(str.contains("\"n\":null"), str);
        // Parsing the pretty text again must give the same compact JSON as the original object.
        assertEquals(new JObject(str).getJSON(), jo.getJSON());
    }

    @Test
    void nullsInArrays() throws Exception {
        assertEquals("[null]", new JArray("[null]").getJSON());
        JObject jo = new JObject("{\"k\":[1,null,2]}");
        // A null inside an array is kept as a JNull element, so indexes stay aligned with the
        // source: 1 at 0, null at 1, 2 at 2.
        assertTrue(jo.getArrayForKey("k").get(1) instanceof JNull);
        assertEquals("{\"k\":[1,null,2]}", jo.getJSON());
    }

    @Test
    void unicodeEscapes() throws Exception {
        assertEquals("caf\u00e9", new JObject("{\"k\":\"caf\\u00e9\"}").getStringForKey("k"));
    }

    @Test
    void numbersWithExponentsAndNulls() throws Exception {
        JObject jo = new JObject("{\"a\":1.1E-1,\"b\":1e3}");
        // 1.1E-1 must come back as exactly 0.11 as a BigDecimal, and 1e3 as the integer 1000.
        assertEquals(new BigDecimal("0.11"), jo.getBigDecimalForKey("a"));
        assertEquals(1000, jo.getIntegerForKey("b", 0));
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the integer getter returns the
        // given default 7.
        assertEquals(7, new JObject("{\"m\":3000000000}").getIntegerForKey("m", 7));
        // With a null BigDecimal stored under n, the getters taking a default return it, and the
        // double getter without one returns 0.0.
        jo.set("n", (BigDecimal) null);
        assertEquals(5, jo.getIntegerForKey("n", 5));
        assertEquals(0.0, jo.getDoubleForKey("n"));
        assertEquals(1.5f, jo.getFloatForKey("n", 1.5f));
    }

    @Test
    void envelopesAndTableModel() throws Exception {
        JsonResponse r = new JsonResponse(404, "gone");
        // The envelope's JSON text carries the code under "status".
        assertEquals(404, new JObject(r.getResponse()).getIntegerForKey("status"));
        assertEquals("gone", r.getReturnMessage());

        JObject jo = new JObject();
        JDialog.addMessage(jo, "m1", "d1");
        JDialog.addMessage(jo, "m2", "d2");
        // Each addMessage appends to a Messages array, so the second message sits at index 1.
        assertEquals("m2", jo.getStringAtPath("Messages[1].MessageText"));

        JTableModel tm = new JTableModel();
        for (String s : new String[] {"A", "B", "A"}) {
            JTableModel.JTableModelRow row = tm.newRow();
            row.addColumnValue("col", s, false);
            row.addColumnValue("id", 1, true);
            tm.addRow(row);
        }
        // getJSON is called first and its string discarded; the model is read through getJObject
        // only after this call.
        tm.getJSON();
        JObject model = tm.getJObject();
        assertEquals(3, model.getIntegerForKey("rowcount"));
        assertEquals(3, model.getArrayForKey("tableRows").getSize());
        // The test expects one entry, for col, whose values A, B, A reduce to A then B in
        // first-seen order.
        assertEquals("[\"A\",\"B\"]", model.getArrayAtPath("tableColumnUniqueValues[0].ColumnValues").getJSON());
        assertEquals(1, model.getArrayForKey("tableColumnUniqueValues").getSize());
    }

    @Test
    void getAndPostOverHttp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path: GET /arr returns an array holding é, other GETs echo the
        // X-T header, and POST echoes its Content-Type header and the request body under "echo".
        server.createContext("/", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            String body = ex.getRequestMethod().equals("GET")
                    ? (ex.getRequestURI().getPath().equals("/arr") ? "[\"\u00e9\",2]" : "{\"hdr\":\"" + ex.getRequestHeaders().getFirst("X-T") + "\"}")
                    : "{\"type\":\"" + ex.getRequestHeaders().getFirst("Content-Type") + "\",\"echo\":" + new String(in, StandardCharsets.UTF_8) + "}";
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            JSONGet get = new JSONGet(url + "/obj");
            get.addRequestProperty("X-T", "v");
            assertEquals("v", get.get().getStringForKey("hdr"));
            assertEquals("\u00e9", new JSONGet(url + "/arr").getJArray().getString(0));
            File file = new File(dir, "arr.json");
            assertTrue(new JSONGet(url + "/arr").getBytes(file));
            // The /arr body ["é",2] is 8 bytes in UTF-8 because é takes two, so getBytes must save
            // the raw bytes.
            assertEquals(8, file.length());

            // Non-ASCII text in the request checks that posting sends the body as UTF-8, since the
            // server decodes it that way.
            JObject req = new JObject("{\"q\":\"caf\u00e9 M\u00fcller\"}");
            JSONPost post = new JSONPost(url);
            assertEquals("caf\u00e9 M\u00fcller", post.post(req).getStringAtPath("echo.q"));
            JObject jsonType = post.postWithJsonConentType(req);
            assertEquals("application/json", jsonType.getStringForKey("type"));
            assertEquals("caf\u00e9 M\u00fcller", jsonType.getStringAtPath("echo.q"));
            assertEquals("caf\u00e9 M\u00fcller", new JObject(post.postWithJsonConentTypeString(req)).getStringAtPath("echo.q"));
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
