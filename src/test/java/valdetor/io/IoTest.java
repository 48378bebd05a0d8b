/*
 * Exercises the valdetor.io helpers end to end on real files under a per-test temporary folder. It
 * covers whole-file reads and writes, stream copying, compression and zip round trips, delimited
 * and fixed-width parsing, control files, SAM records, cross-process file locks and CRC counting.
 * Several tests count this process's open descriptors before and after repeating a failing
 * operation, so a leak on an error path shows up as growth. The lock test starts LockHolder in
 * separate JVMs and steers it through their standard input and output.
 */
package valdetor.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IoTest {
    @TempDir
    java.io.File dir;

    /**
     * Creates missing parent folders first, so names such as "src/sub/deep.txt" work. The content
     * is written as UTF-8, and the file is returned for use as a source.
     */
    java.io.File file(String name, String content) throws Exception {
        java.io.File f = new java.io.File(dir, name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), content);
        return f;
    }

    @Test
    void wholeFilesStreamsAndTempFiles() throws Exception {
        java.io.File f = new java.io.File(dir, "a.txt");
        RWFile.writeString(f, "line1\nline2\n");
        assertEquals("line1\nline2\n", RWFile.readString(f));
        // The trailing newline does not add an empty third line.
        assertEquals(2, RWFile.getLineCount(f));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        TieInputStreamToOutputStream.copy(bos, new ByteArrayInputStream("abc".getBytes()));
        assertEquals("abc", bos.toString());
        StringWriter sw = new StringWriter();
        TieInputStreamToWriter.copy(sw, new ByteArrayInputStream("xyz".getBytes()));
        assertEquals("xyz", sw.toString());
        InputStreamListener isl = new InputStreamListener(new ByteArrayInputStream("hello world".getBytes()));
        isl.start();
        // start reads on the listener's own thread, so joining it makes sure the whole stream was
        // consumed before the content is checked.
        isl.th.join();
        assertTrue(isl.hasMatchingText("world"));
        assertEquals("hello world", isl.getFileContent());
        java.io.File temp = TempFile.createTempFile("x.txt");
        assertNotNull(temp);
        String str = LoadResource.loadAsString(IoTest.class, "resource.txt");
        // The resource is 1024 characters and ends in a non-ASCII é, so the check shows that it is
        // decoded as characters, not bytes, to the very end.
        assertTrue(str.length() == 1024 && str.endsWith("x\u00e9"));
    }

    static int fds() {
        // Lists Linux's /proc/self/fd. The count includes descriptors the JVM holds itself, so the
        // checks compare against a slack rather than an exact number.
        return new java.io.File("/proc/self/fd").list().length;
    }

    @Test
    void failedCopiesCloseTheirFilesAndSaySo() throws Exception {
        boolean[] closed = {false};
        // Fails on every read and records close, so the assertions can see that a copier closes
        // its input even after an error.
        java.io.InputStream broken = new java.io.InputStream() {
            public int read() throws java.io.IOException { throw new java.io.IOException("broken"); }
            public void close() { closed[0] = true; }
        };
        new TieInputStreamToOutputStream(broken, new ByteArrayOutputStream()).run();
        assertTrue(closed[0]);
        InputStreamListener isl = new InputStreamListener(broken);
        isl.run();
        // The failed run must have closed the listener's output stream, which leaves its
        // descriptor invalid.
        assertFalse(isl.fos.getFD().valid());

        java.io.File src = file("plain.txt", "not gzip");
        java.io.File missing = new java.io.File(dir, "missing.txt");
        java.io.File to = new java.io.File(dir, "to.out");
        int nOpen = fds();
        // Runs twenty rounds of four failures, so a leak of even one descriptor per failure would
        // exceed the slack of ten below. The failures are a write to a device that rejects writes,
        // gunzipping plain text, compressing a missing source and unpacking plain text. The first
        // argument is always the destination.
        for (int n = 0; n < 20; n++) {
            assertThrows(java.io.IOException.class, () -> File.copyFile(new java.io.File("/dev/full"), src));
            assertThrows(java.io.IOException.class, () -> File.uncompressFile(to, src));
            assertThrows(java.io.IOException.class, () -> File.compressFile(to, missing));
            assertThrows(java.io.IOException.class, () -> ZFile.uncompressFile(to, src));
        }
        assertTrue(fds() < nOpen + 10);
        assertThrows(java.io.IOException.class, () -> File.writeFileToOuputStream(missing, new ByteArrayOutputStream()));
    }

    @Test
    void byteCounterPassesOnFlushAndClose() throws Exception {
        java.io.File f = new java.io.File(dir, "count.txt");
        // The counter wraps a buffered stream, so the file holds the five bytes only if flush is
        // passed through.
        OutputStreamByteCounter os = new OutputStreamByteCounter(new BufferedOutputStream(new FileOutputStream(f)));
        os.write("hello".getBytes());
        os.flush();
        assertEquals(5, f.length());
        os.close();
        // The count can still be read after close.
        assertEquals(5, os.getCount());
    }

    @Test
    void fileNamesAndUtilities() throws Exception {
        assertEquals("a.txt", FileName.getFileName("a.txt"));
        assertEquals("b.txt", FileName.getFileName("/a/b.txt"));
        assertEquals("/a", FileName.getDirectory("/a/b.txt"));
        // Only the text after the last dot is the extension. The name keeps earlier dots, and a
        // name without a dot comes back whole.
        assertEquals("txt", FileName.getExtension("a.b.txt"));
        assertEquals("a.b", FileName.getNameNoExtension("a.b.txt"));
        assertEquals("README", FileName.getNameNoExtension("README"));
        // '*' and '?' are dropped, not replaced.
        assertEquals("ab.txt", FileName.zapBadCharacters("a*b?.txt"));
        java.io.File src = file("src/one.txt", "data");
        java.io.File copy = new java.io.File(dir, "copy.txt");
        File.copyFile(copy, src);
        assertEquals("data", RWFile.readString(copy));
        java.io.File gz = new java.io.File(dir, "one.gz");
        File.compressFile(gz, src);
        java.io.File back = new java.io.File(dir, "back.txt");
        File.uncompressFile(back, gz);
        assertEquals("data", RWFile.readString(back));
        java.io.File zgz = new java.io.File(dir, "z.gz");
        ZFile.compressFile(zgz, src);
        java.io.File zback = new java.io.File(dir, "zback.txt");
        ZFile.uncompressFile(zback, zgz);
        assertEquals("data", RWFile.readString(zback));
        // one.gz and z.gz are the only .gz files directly in this test's folder.
        assertEquals(2, File.globFilePath(dir, "*.gz").length);
        // Deletes a folder that still has a file in it.
        File.deleteDir(new java.io.File(dir, "src"));
        assertFalse(src.exists());
    }

    @Test
    void zipFolderWithSubfolderRoundTrip() throws Exception {
        java.io.File src = new java.io.File(dir, "src");
        file("src/top.txt", "top");
        file("src/sub/deep.txt", "deep");
        new java.io.File(src, "empty").mkdirs();
        // Runs once without and once with the folder's own name as the archive root. With it, the
        // files land under to/src.
        for (boolean bInclude : new boolean[] {false, true}) {
            java.io.File zip = new java.io.File(dir, "out" + bInclude + ".zip");
            ZipFileUtil.compressFolder(src, zip, bInclude);
            java.io.File to = new java.io.File(dir, "to" + bInclude);
            ZipFileUtil.unzip(to, zip);
            java.io.File base = bInclude ? new java.io.File(to, "src") : to;
            assertEquals("deep", RWFile.readString(new java.io.File(base, "sub/deep.txt")));
            // The empty subfolder must survive unzip; unzipOld is only checked for files.
            assertTrue(new java.io.File(base, "empty").isDirectory());
            java.io.File toOld = new java.io.File(dir, "old" + bInclude);
            ZipFileUtil.unzipOld(toOld, zip);
            java.io.File baseOld = bInclude ? new java.io.File(toOld, "src") : toOld;
            assertEquals("top", RWFile.readString(new java.io.File(baseOld, "top.txt")));
            assertEquals("deep", RWFile.readString(new java.io.File(baseOld, "sub/deep.txt")));
        }
    }

    @Test
    void delimitedAndFixedReaders() throws Exception {
        Delimited del = new Delimited("name,amount\n\"Smith, J\",\"$1,234.50\"\na,b\n");
        // The first line supplies the column names that get uses.
        assertTrue(del.readHeaders());
        assertEquals(2, del.readLine().length);
        // The quoted field keeps its comma and loses its quotes.
        assertEquals("Smith, J", del.get("name"));
        // "$1,234.50" parses to 1234.50 with scale 2. BigDecimal equals compares scale, so 1234.5
        // would not match.
        assertEquals(new BigDecimal("1234.50"), del.getBigDecimal("amount"));
        assertArrayEquals(new String[] {"a", "b"}, del.readLine());
        // Null marks the end of input.
        assertNull(del.readLine());

        Fixed fixed = new Fixed("AAA  12\nBB    7\n");
        // The second column starts at offset 5, after the padding of "AAA  ", and values come back
        // trimmed.
        fixed.addColumn(0, 5, "code");
        fixed.addColumn(5, 7, "n");
        assertTrue(fixed.readLine());
        assertEquals("AAA", fixed.get("code"));
        assertEquals(12, fixed.getInteger("n"));
        assertTrue(fixed.readLine());
        // Columns can also be read by their position in the order they were added.
        assertEquals(7, fixed.getInteger(1));
        assertFalse(fixed.readLine());
    }

    @Test
    void controlFilesSavedAndReloaded() throws Exception {
        java.io.File f = new java.io.File(dir, "control.txt");
        ControlFile cf = new ControlFile(f, true);
        // Backslashes, quotes, a bare newline and a CRLF pair must all survive save and reload
        // exactly.
        cf.set("path", "C:\\temp\\new");
        cf.set("quote", "say \"hi\"");
        cf.set("n", 42);
        cf.set("flag", false);
        cf.set("multi", "line1\nline2\r\n");
        cf.save();
        ControlFile back = new ControlFile(f, false);
        assertEquals("C:\\temp\\new", back.get("path", ""));
        assertEquals("say \"hi\"", back.get("quote", ""));
        assertEquals(42, back.get("n", 0));
        assertFalse(back.get("flag", true));
        assertEquals("line1\nline2\r\n", back.get("multi", ""));
        // A key that was never saved yields the default passed in.
        assertTrue(back.get("missing", true));

        String key = ControlFileEncrypted.generateKey();
        java.io.File fe = new java.io.File(dir, "control.enc");
        ControlFileEncrypted cfe = new ControlFileEncrypted(fe, key, true);
        cfe.set("secret", "C:\\x \"y\"");
        cfe.save();
        // ISO-8859-1 maps every byte to one char, so this check scans the raw bytes for the key
        // name.
        assertFalse(new String(Files.readAllBytes(fe.toPath()), StandardCharsets.ISO_8859_1).contains("secret"));
        // Reloading with the same generated key gives the plain value back.
        assertEquals("C:\\x \"y\"", new ControlFileEncrypted(fe, key, false).get("secret", ""));
    }

    @Test
    void samRoundTrip() throws Exception {
        java.io.File f = new java.io.File(dir, "data.sam");
        SAMWriter w = new SAMWriter(f);
        w.writeString("hello\nworld");
        w.writeInteger(42);
        w.writeBigDecimal(new BigDecimal("3.14"));
        w.writeBoolean(true);
        // A whole number of days past the epoch, so there is no time-of-day part.
        Date date = new Date(86400000L * 365);
        w.writeDate(date);
        w.writeString(null);
        w.close();
        SAMReader r = new SAMReader(f);
        // Values come back only in the order written, each through its own read method, and the
        // null string comes back as null.
        assertEquals("hello\nworld", r.readString());
        assertEquals(42, r.readInteger());
        assertEquals(new BigDecimal("3.14"), r.readBigDecimal());
        assertTrue(r.readBoolean());
        assertEquals(date, r.readDate());
        assertNull(r.readString());
        r.close();
    }

    static Process lockHolder(java.io.File f, String strMode) throws Exception {
        // Joins the code-source locations of the main and test classes, so the child JVM can load
        // both LockFile and LockHolder.
        String strClassPath = new java.io.File(LockFile.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                + java.io.File.pathSeparator
                + new java.io.File(LockHolder.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Uses the running JVM's own java binary, and the child's errors go to this process's
        // standard error so its failures are visible.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", strClassPath,
                "valdetor.io.LockHolder", f.getPath(), strMode).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }

    @Test
    void lockWaitedForIsNotTakenByAThirdProcess() throws Exception {
        java.io.File f = new java.io.File(dir, "shared.lock");
        LockFile a = new LockFile(f);
        assertTrue(a.lock(false));
        Process b = lockHolder(f, "block");
        java.io.BufferedReader bOut = new java.io.BufferedReader(new java.io.InputStreamReader(b.getInputStream()));
        // "waiting" is printed before the child calls lock, and the sleep gives it time to block
        // before the lock is released.
        assertEquals("waiting", bOut.readLine());
        Thread.sleep(300);
        a.release();
        // The waiting child must get the lock once it is released here.
        assertEquals("true", bOut.readLine());
        Process c = lockHolder(f, "try");
        // A third process must find the lock held by the child that waited for it.
        assertEquals("false", new String(c.getInputStream().readAllBytes()).trim());
        int nOpen = fds();
        // Failed in-process attempts must not leave descriptors open.
        for (int n = 0; n < 20; n++)
            assertFalse(new LockFile(f).lock(false));
        assertTrue(fds() < nOpen + 10);
        // Closing the child's input ends its read, so it releases the lock and exits with 0.
        b.getOutputStream().close();
        assertEquals(0, b.waitFor());
    }

    @Test
    void lockHeldTwiceAndChecksum() throws Exception {
        java.io.File f = new java.io.File(dir, "lock");
        LockFile first = new LockFile(f);
        assertTrue(first.lock(false));
        // A second LockFile on the same path in this process is refused while the first holds it.
        assertFalse(new LockFile(f).lock(false));
        first.release();
        LockFile again = new LockFile(f);
        assertTrue(again.lock(false));
        again.release();

        byte[] bytes = {1, 2, 3, 4, 5, 6};
        CRCValidate part = new CRCValidate();
        // Offset 2 and length 4 cover {3, 4, 5, 6}, so the checksum must match counting those
        // bytes alone.
        part.count(bytes, 2, 4);
        CRCValidate whole = new CRCValidate();
        whole.count(new byte[] {3, 4, 5, 6});
        assertEquals(4, part.getCount());
        assertEquals(whole.getCRC(), part.getCRC());
        CRCValidate fromFile = new CRCValidate(file("crc.bin", "abcdef"));
        assertEquals(6, fromFile.getCount());
        // The signature ends with a comma and the byte count, here 6 for "abcdef".
        assertTrue(fromFile.getSignature().endsWith(",6"));
    }
}
