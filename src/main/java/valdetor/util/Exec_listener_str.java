/*
 * Copies a stream's characters into a shared StringBuffer on whatever thread runs it, until the
 * stream ends.
 */
package valdetor.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Appends a process's output to a StringBuffer as it arrives (see Execute).
 */
public class Exec_listener_str implements Runnable
{
    InputStream is;
    StringBuffer sb;

    public Exec_listener_str(InputStream is, StringBuffer sb)
    {
        this.is = is;
        this.sb = sb;
    }

    @Override
    public void run()
    {
        // Decodes with the platform default charset, and closing the reader also closes the
        // stream. On an IOException, the text read so far stays in the buffer.
        try (Reader r = new InputStreamReader(is)) {
            char[] ach = new char[1024];
            int nRead;
            while ((nRead = r.read(ach)) >= 0)
                sb.append(ach, 0, nRead);
        } catch (IOException ex) {
            Debug.getInstance().log(ex);
        }
    }
}
