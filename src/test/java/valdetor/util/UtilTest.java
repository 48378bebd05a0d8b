/*
 * Covers the utility classes: command-line parsing, dates, globbing, string helpers, running
 * programs, logging, status files, the ThreadBottle queue, timers and small helpers. Tests that
 * swap global state such as System.out or the default time zone restore it in finally. The program
 * tests need a Unix system with sh, echo, cat and false on the path.
 */
package valdetor.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {
    @TempDir
    File dir;

    @Test
    void commandLine() {
        CLI cli = new CLI("-debug -name oasis --modal --infile=/home/x.txt --n=5 last", true);
        assertTrue(cli.hasBasicSwitch("-debug"));
        assertEquals("oasis", cli.getNextAfterBasicSwitch("-name"));
        // The offset counts tokens after the switch. Offset 1 skips "oasis" and returns the next
        // token, even though that token is itself a switch.
        assertEquals("--modal", cli.getNextAfterBasicSwitch("-name", 1));
        assertTrue(cli.hasDD("modal"));
        // A double-dash switch with no "=" gives the empty string, not the default.
        assertEquals("", cli.getDDValue("modal", "x"));
        assertEquals(5, cli.getDDValue("n", 0));
        assertEquals(new File("/home/x.txt"), cli.getDDValueFile("infile"));
        assertNull(cli.getDDValueFile("outfile"));
        assertEquals(new File("last"), cli.getLastArgumentAsFile());
    }

    @Test
    void dates() {
        Calendar c = Calendar.getInstance();
        // clear zeroes the milliseconds, so the Date has no fraction that a text round trip could
        // lose.
        c.clear();
        c.set(2024, Calendar.FEBRUARY, 28, 13, 45, 10);
        Date date = c.getTime();
        assertEquals(date, DateUtil.parseToDatabaseStandard(DateUtil.getDatabaseStandard(date, true)));
        Date next = DateUtil.getDateNDaysFromDate(date, 2);
        assertEquals(2, DateUtil.daysBetweenDates(date, next));
        // One day after 2024-02-28 is the 29th, a leap day. The end of that month lies after the
        // date, so compareTo gives 1.
        assertEquals(1, DateUtil.getMonthEnd(DateUtil.getDateNDaysFromDate(date, 1)).compareTo(date));
        assertEquals("now", DateUtil.getHumanReadableDate(new Date()));
        // Five minutes and one second earlier is reported as "5 minutes ago".
        assertEquals("5 minutes ago", DateUtil.getHumanReadableDate(new Date(System.currentTimeMillis() - 5 * 60000 - 1000)));
        assertTrue(DateUtil.withinMinutes(5, date, new Date(date.getTime() + 60000)));
        assertEquals("2024/02/28", Styles.getInstance().SDFormat(date));
        assertEquals(date, DateUtil.parseDateTime("02/28/2024 13:45:10"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date day = c.getTime();
        assertEquals(day, DateUtil.parseDateStandard("02/28/2024"));
        assertEquals(day, DateUtil.parseDate("02-28-2024"));
        // The two-digit year 24 is read as 2024. The same parseDate also accepts year-month-day
        // order.
        assertEquals(day, DateUtil.parseDate("02-28-24"));
        assertEquals(day, DateUtil.parseDate("2024-02-28"));
        Calendar start = Calendar.getInstance();
        start.setTime(DateUtil.getMonthStart(date));
        assertEquals(0, start.get(Calendar.MILLISECOND));
        start.setTime(DateUtil.getMonthEnd(date));
        // The month start falls on millisecond 0 and the month end on millisecond 999, so the end
        // covers the whole last second.
        assertEquals(999, start.get(Calendar.MILLISECOND));
        DateUtil.nThisYear = 2000;
        // Writing nThisYear does not change getThisYear, which still gives the current calendar
        // year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), DateUtil.getThisYear());
        assertEquals("25%", Styles.getInstance().PFormat(new BigDecimal(1), new BigDecimal(4)));
        // Only the grouped digits with two decimals are checked; the text around them is left
        // open.
        assertTrue(Currency.format(new BigDecimal("1234.5")).contains("1,234.50"));
    }

    /**
     * Four threads parse two alternating date strings 2000 times each. Each thread counts any
     * result that differs from the Date parsed beforehand. A nonzero count means concurrent parses
     * through the shared formatters disturbed each other.
     */
    @Test
    void sharedDateFormattersParseFromManyThreads() throws Exception {
        AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int n = 0; n < threads.length; n++) {
            String str = n % 2 == 0 ? "02/28/2024" : "12/01/1999";
            Date date = DateUtil.parseDate(str);
            threads[n] = new Thread(() -> {
                for (int i = 0; i < 2000; i++)
                    if (!date.equals(DateUtil.parseDate(str)))
                        wrong.incrementAndGet();
            });
            threads[n].start();
        }
        for (Thread th : threads)
            th.join();
        assertEquals(0, wrong.get());
    }

    @Test
    void globbingAndTextLines() {
        // Matching ignores case, and the double star matches the run of Bs.
        assertTrue(StringGlobbing.isMatch("a**c", "ABBBC"));
        assertFalse(StringGlobbing.isMatch("a*c", "abd"));
        assertArrayEquals(new Object[] {"ab", "ax"}, StringGlobbing.getMatches("a*", new Object[] {"ab", "ba", "ax"}));
        TextDataSet tds = new TextDataSet("\n\nx\n---\ny\n");
        assertEquals("\n\nx\n---\ny\n", tds.toString());
        // Splitting on the separator gives two parts. The second part is just "b", without the
        // separator line.
        List<TextDataSet> sets = new TextDataSet("a\n---\nb").splitOnMatch("---");
        assertEquals(2, sets.size());
        assertEquals("b", sets.get(1).toString());
    }

    @Test
    void stringHelpers() {
        // The second argument is a set of delimiter characters. The adjacent '=' and '"' produce
        // no empty token, and neither does the trailing quote.
        assertArrayEquals(new String[] {"filename", "a.txt"}, NString.tokenize("filename=\"a.txt\"", "=\""));
        // splitBy keeps empty pieces, including those before the first slash and after the last
        // one.
        assertArrayEquals(new String[] {"", "a", "", "b", ""}, NString.splitBy("/a//b/", '/'));
        assertEquals("1234.50", NString.removeNonNumberExceptPeriod("$1,234.50"));
        // Every character of the second string is removed, including '[' and the backslash, which
        // are special in regular expressions.
        assertEquals("ab", NString.removeChars("a-[\\b", "-[\\"));
        assertNull(NString.removeChars(null, "x"));
        // Replacement repeats until no match is left: "****" becomes "**" in one pass and then
        // "*".
        assertEquals("a*b", NString.replaceAll("a****b", "**", "*"));
        assertTrue(NString.isBlank(" \t") && NString.blank(null));
        assertFalse(NString.equals(null, "x"));
        assertEquals(0, NString.compare(null, null));
        assertTrue(NString.convertStringToBoolean(NString.convertBooleanToString(true)));
        assertTrue(NString.convertStringToBoolean("true"));
        assertFalse(NString.convertStringToBoolean(null));
    }

    @Test
    void runsExternalPrograms() throws Exception {
        // The captured standard output keeps the trailing newline that echo writes.
        assertEquals("hello\n", Execute.execProgramSRC("echo hello"));
        // The string is fed to the program's standard input, and cat's output comes back with no
        // newline added.
        assertEquals("abc", Execute.execProgramWithStandardInput(new String[] {"cat"}, "abc"));
        assertEquals(1, Execute.execProgramRC("false"));
        assertNotNull(Execute.which("sh"));
        assertNull(Execute.which("no-such-program-here"));
    }

    @Test
    void loggingAndHexDump() throws Exception {
        // Each character prints as two hex digits of its code: 'A' is 41, U+00FF is FF and the
        // newline is 0A.
        assertEquals("41FF0A", Debug.getInstance().getHexToPrint("A\u00ff\n"));
        // A character above FF prints its full code, so the euro sign U+20AC gives 20AC after the
        // 41.
        assertEquals("4120AC", Debug.getInstance().getHexToPrint("A\u20ac"));
        Debug toFile = new Debug();
        toFile.setLogfile(new File(dir, "first.log"), false);
        PrintStream first = toFile.ps;
        // Pointing the log at a second file leaves the first stream unusable, so printing to it
        // sets its error flag.
        toFile.setLogfile(new File(dir, "second.log"), false);
        first.print("x");
        assertTrue(first.checkError());
        File file = new File(dir, "log.txt");
        DebugLogFile log = new DebugLogFile(file);
        log.log(0, "one\ntwo");
        String str = Files.readString(file.toPath());
        assertTrue(str.contains("one") && str.contains("two") && str.split("\n").length == 2, str);
        PrintStream out = System.out;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bos, true));
        try {
            // A fresh Debug writes level 0 to System.out but not level 3, so its default threshold
            // lies between them.
            Debug d = new Debug();
            d.log(0, "shown");
            d.log(3, "hidden");
        } finally {
            System.setOut(out);
        }
        assertTrue(bos.toString().contains("shown"));
        assertFalse(bos.toString().contains("hidden"));
    }

    @Test
    void statusWithSubsystemSavedAndReloaded() throws Exception {
        String strFile = new File(dir, "status.xml").getPath();
        Status status = new Status(strFile, false);
        status.setData("name", "main");
        // addData adds to the stored number, so 1 then 2 gives 3.
        status.addData("hits", 1);
        status.addData("hits", 2);
        StatusSubsystem sub = status.getSubsystem("db");
        sub.setData("a", "x");
        sub.setData("a", "y");
        sub.addData("count", 4);
        // Asking for "db" again returns a subsystem over the same node, not a second one.
        assertSame(sub.nodeSub, status.getSubsystem("db").nodeSub);
        status.save();
        // The true flag makes this Status load the file saved above.
        Status back = new Status(strFile, true);
        assertEquals("main", back.getStringData("name"));
        assertEquals(3, back.getIntData("hits"));
        StatusSubsystem backSub = back.getSubsystem("db");
        assertEquals("y", backSub.getStringData("a"));
        assertEquals(4, backSub.getIntData("count"));
        assertEquals(-1, backSub.getIntData("none"));
    }

    @Test
    void threadBottleRunsEveryQueuedItem() throws Exception {
        AtomicInteger count = new AtomicInteger();
        Runnable r = count::incrementAndGet;
        ThreadBottle tb = new ThreadBottle("test", 2);
        for (int n = 0; n < 3; n++)
            tb.add(r);
        AtomicInteger completed = new AtomicInteger();
        tb.addListener((o, nIn, nOut) -> completed.incrementAndGet());
        tb.start();
        tb.waitAllDone();
        assertEquals(3, count.get());
        assertEquals(3, tb.getCompletedCount());
        assertEquals(3, completed.get());
        assertSame(r, tb.get());
    }

    @Test
    void waitAllDoneWaitsForTheLastItem() {
        // Many short rounds repeat the timing window in which waitAllDone could return while the
        // second item is still running.
        for (int nRound = 0; nRound < 300; nRound++) {
            AtomicInteger count = new AtomicInteger();
            ThreadBottle tb = new ThreadBottle("x", 1);
            Runnable r = () -> {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ex) {
                }
                count.incrementAndGet();
            };
            tb.add(r);
            tb.add(r);
            tb.start();
            tb.waitAllDone();
            assertEquals(2, count.get(), "round " + nRound);
        }
    }

    @Test
    void waitAllDoneWithAutoStopOffWakesEveryWaiter() throws Exception {
        // Auto-stop is off, and the bottle starts with an empty queue and sits idle before the
        // item arrives. Both waiters must then wake once that item is done.
        ThreadBottle tb = new ThreadBottle("idle", 2);
        tb.setAutoStop(false);
        AtomicInteger count = new AtomicInteger();
        tb.start();
        Thread.sleep(100);
        tb.add(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
            }
            count.incrementAndGet();
        });
        Thread[] waiters = {new Thread(tb::waitAllDone), new Thread(tb::waitAllDone)};
        for (Thread th : waiters)
            th.start();
        for (Thread th : waiters) {
            // The timed join makes a missed wake-up fail the test instead of hanging it.
            th.join(3000);
            assertFalse(th.isAlive());
        }
        assertEquals(1, count.get());
    }

    @Test
    void zuluTimeIsUtc() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // A zone far from UTC makes any local-time formatting or parsing show up as a wrong
            // hour. The old zone is restored so other tests are unaffected.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
            Date date = new Date(java.time.Instant.parse("2024-02-28T13:45:10Z").toEpochMilli());
            assertEquals("2024-02-28T13:45:10Z", DateUtil.getIso8601WithZuluTime(date));
            assertEquals(date, DateUtil.parseIdo8601WithZuluTime("2024-02-28T13:45:10Z"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    void tableEncryptionRoundTrip() throws Exception {
        BasicTableEncryption bte = new BasicTableEncryption(89);
        String str = "Hello World";
        String strEnc = bte.encrypt(str);
        assertNotEquals(str, strEnc);
        // A new instance built only from getTable decrypts the text, so the table carries
        // everything needed to decrypt.
        assertEquals(str, new BasicTableEncryption(bte.getTable()).decrypt(strEnc));
        String strLong = "x".repeat(65535);
        assertEquals(strLong, bte.decrypt(bte.encrypt(strLong)));
        // 65535 characters still round-trip, but 65536 are refused with "Bad value".
        assertEquals("Bad value", assertThrows(Exception.class, () -> bte.encrypt("x".repeat(65536))).getMessage());
    }

    @Test
    void recognisesImagesAndPdfs() throws Exception {
        File png = new File(dir, "a.png");
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0});
        File pdf = new File(dir, "a.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n".getBytes());
        assertTrue(Image.isImageFile(png));
        assertFalse(Image.isPDFFile(png));
        assertTrue(Image.isPDFFile(pdf));
        assertFalse(Image.isImageFile(pdf));
        assertTrue(Image.isImage(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0}, 4));
    }

    @Test
    void timersRandomOsAndSortedKeys() throws Exception {
        Timer t = new Timer("t");
        t.start();
        Thread.sleep(5);
        t.stop();
        // One start and stop make one sample, and the 5 ms sleep gives a total of at least 1.
        assertEquals(1, t.getSampleCount());
        assertTrue(t.getTotalTime() >= 1);
        GlobalTimers timers = new GlobalTimers();
        timers.start("alpha");
        timers.stop("alpha");
        timers.start("beta");
        timers.stop("beta");
        PrintStream out = System.out;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bos, true));
        try {
            timers.print();
        } finally {
            System.setOut(out);
        }
        // print writes one line per named timer, so alpha and beta give two lines.
        assertEquals(2, bos.toString().lines().count(), bos.toString());
        assertEquals(8, Random.getRandomStringOfLength(8).length());
        String strRandom = Random.getRandomStringOfLengthNoLowerCase(20);
        assertEquals(strRandom.toUpperCase(), strRandom);
        assertTrue(OS.getInstance().isUnix());
        java.util.HashMap<String, String> h = new java.util.HashMap<>();
        h.put("b", "1");
        h.put("A", "2");
        h.put("c", "3");
        // Keys are sorted ignoring case, so "A" comes before "b". The HashSet helper gives the
        // same order for these keys.
        assertArrayEquals(new String[] {"A", "b", "c"}, HashMap.getAndSortKeysIgnoreCase(h));
        assertArrayEquals(new String[] {"A", "b", "c"}, HashSet.getAndSortKeys(new java.util.HashSet<>(h.keySet())));
    }
}
