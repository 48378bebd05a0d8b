/*
 * Parses multipart bodies in two ways: a bare form body with a known boundary, and a full message
 * file whose headers name the boundary. Tests check the part count, a part's length, lookup of a
 * part by its form field name, part headers, the uploaded file's name and the content written out
 * for it, and the type table by extension.
 */
package valdetor.mime;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MimeTest {
    @TempDir
    File dir;

    /**
     * Three parts split by --XyZ lines with CRLF endings; the last delimiter ends in -- and the
     * file part's content itself holds a CRLF.
     */
    static final String FORM = "--XyZ\r\n"
            + "Content-Disposition: form-data; name=\"f1\"\r\n\r\nABC\r\n"
            + "--XyZ\r\n"
            + "Content-Disposition: form-data; name=\"f2\"\r\nContent-Type: text/plain\r\n\r\nvalue - two\r\n"
            + "--XyZ\r\n"
            + "Content-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nline1\r\nline2\r\n"
            + "--XyZ--\r\n";

    @Test
    void formPostWithTwoFieldsAndAFile() throws Exception {
        MimeMessage mm = new MimeMessage(new ByteArrayInputStream(FORM.getBytes(StandardCharsets.UTF_8)), "XyZ");
        assertEquals(3, mm.getPartCount());
        // The length of "ABC" is 3: the CRLF before the next boundary belongs to the delimiter,
        // not to the part.
        assertEquals(3, mm.getPart(0).getContentLength());
        assertEquals("ABC", mm.getPartAsString("f1"));
        assertEquals("value - two", mm.getPartAsString("f2"));
        assertEquals("text/plain", mm.getPart(1).getParameter("Content-Type"));
        assertEquals("a.txt", mm.getFileName());
        // The CRLF inside the file body is kept while the one before the boundary is not.
        assertEquals("line1\r\nline2", Files.readString(mm.findAllFiles().get(2).toPath()));
    }

    @Test
    void messageWithHeadersAndParts() throws Exception {
        File file = new File(dir, "mail.txt");
        // The Content-Type header is folded onto a tab-indented continuation line, and a preamble
        // and an epilogue surround the parts; both must be skipped.
        Files.writeString(file.toPath(), "Subject: hi\r\nContent-Type: multipart/mixed;\r\n\tboundary=\"XyZ\"\r\n\r\npreamble\r\n" + FORM + "epilogue\r\n");
        MimeMessage mm = new MimeMessage(file);
        // The header is written as "Subject" and found as "subject", so names are matched without
        // regard to case.
        assertEquals("hi", mm.getParameter("subject"));
        assertEquals(3, mm.getPartCount());
        assertEquals("value - two", mm.getPartAsString("f2"));
        assertEquals("a.txt", mm.getPart(2).getFileName());
    }

    @Test
    void boundaryWithEqualsUtf8FileNameAndClosedFiles() throws Exception {
        // The boundary holds "=" and ".", so it must be taken whole from the quoted parameter.
        String strBoundary = "----=_Part_0_1.2";
        File file = new File(dir, "mail.txt");
        Files.writeString(file.toPath(), "Content-Type: multipart/mixed; boundary=\"" + strBoundary + "\"\r\n\r\n" + FORM.replace("XyZ", strBoundary));
        assertEquals(3, new MimeMessage(file).getPartCount());

        byte[] bytes = FORM.replace("a.txt", "Gr\u00fc\u00dfe \u65e5\u672c.txt").getBytes(StandardCharsets.UTF_8);
        assertEquals("Gr\u00fc\u00dfe \u65e5\u672c.txt", new MimeMessage(new ByteArrayInputStream(bytes), "XyZ").getFileName());

        // Counts this process's open file descriptors through /proc, which exists on Linux; 50
        // parses must not leave handles open, with slack for unrelated files.
        int nOpen = new File("/proc/self/fd").list().length;
        for (int n = 0; n < 50; n++)
            new MimeMessage(new ByteArrayInputStream(bytes), "XyZ");
        assertTrue(new File("/proc/self/fd").list().length < nOpen + 20);
    }

    @Test
    void typesForExtensions() {
        assertEquals("text/plain", MimeType.getTypeForExtension("TXT"));
        assertEquals("application/pdf", MimeType.PDF.mimeType());
        // Extension lookup ignores case ("TXT"), and an unknown extension gives "unknown".
        assertEquals("unknown", MimeType.getTypeForExtension("xyz"));
    }
}
