/*
 * Checks the valdetor.io.sort sorters against an in-memory sort of the same lines. Every line is
 * "rowN,key" and sorts numerically on the key. Small sort sizes split the data into runs that must
 * be merged, and repeats expose races between the sort thread and its caller. Further tests check
 * that failed merges release their files and that the SortWriter pipe keeps blocking through
 * interrupts.
 */
package valdetor.io.sort;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SortTest {
    @TempDir
    File dir;

    /** Sorts on the number after the comma. */
    static final IFileSorterOperations OPS = new IFileSorterOperations() {
        // Takes everything after the first comma, so "row1,119" gives "119".
        public String getSortKey(String strLine) { return strLine.substring(strLine.indexOf(',') + 1); }
        public int compare(String a, String b) { return Integer.compare(Integer.parseInt(a), Integer.parseInt(b)); }
    };

    static List<String> lines(int n) {
        List<String> al = new ArrayList<>();
        // 7919 is prime and shares no factor with 300, 400 or 1000, so the keys are a permutation
        // of 0..n-1 and the expected order is unique. For n = 300, row 1 gets 7919 % 300 = 119.
        // The fixed seed makes the shuffle repeatable.
        for (int i = 0; i < n; i++) al.add("row" + i + "," + ((i * 7919) % n));
        Collections.shuffle(al, new java.util.Random(1));
        return al;
    }

    static List<String> sorted(List<String> al) {
        List<String> s = new ArrayList<>(al);
        s.sort((a, b) -> OPS.compare(OPS.getSortKey(a), OPS.getSortKey(b)));
        return s;
    }

    File input(List<String> al) throws Exception {
        File f = new File(dir, "in.txt");
        // Always writes in.txt, overwriting the previous input.
        Files.write(f.toPath(), al);
        return f;
    }

    @Test
    void fileSorterMergesRuns() throws Exception {
        List<String> al = lines(300);
        FileSorter fs = new FileSorter();
        // The size is far below the 300-line input, so the sorter must work in pieces and merge
        // them.
        fs.setSortDataSize(100);
        File out = fs.sort(input(al), OPS);
        assertEquals(sorted(al), Files.readAllLines(out.toPath()));
    }

    @Test
    void threadedSortFromFileAndReader() throws Exception {
        List<String> al = lines(400);
        ThreadedSort ts = new ThreadedSort();
        ts.setSortDataSize(50);
        ts.setMergeFileCount(3);
        // Each of five repeats sorts once from a file and once from a Reader on a started sort
        // thread. getSortOutputFileWithWait blocks until that thread finishes.
        for (int n = 0; n < 5; n++) {
            assertEquals(sorted(al), Files.readAllLines(ts.sort(OPS, input(al)).toPath()));
            SortThread st = ts.startSort(OPS, new BufferedReader(new StringReader(String.join("\n", al))));
            assertEquals(sorted(al), Files.readAllLines(st.getSortOutputFileWithWait().toPath()));
        }
        File empty = ts.sort(OPS, input(new ArrayList<>()));
        // Empty input still yields an output file, of zero length.
        assertEquals(0, empty.length());
    }

    @Test
    void sortWriterKeepsDataWrittenBeforeClose() throws Exception {
        List<String> al = lines(1000);
        ThreadedSort ts = new ThreadedSort();
        ts.setSortDataSize(2000);
        SortWriter sw = new SortWriter();
        SortThread st = ts.startSort(OPS, sw);
        for (String s : al) sw.write(s + "\n");
        // Closing the writer ends the input, and every line written before that must reach the
        // output.
        sw.close();
        assertEquals(sorted(al), Files.readAllLines(st.getSortOutputFileWithWait().toPath()));
    }

    @Test
    void mergeClosesRunsWhenALaterRunFails() throws Exception {
        MergeSort ms = new MergeSort(new SortContext());
        FileSorter fs = new FileSorter();
        File missing = new File(dir, "missing");
        int nOpen = new File("/proc/self/fd").list().length;
        for (int n = 0; n < 20; n++) {
            File run = new File(dir, "run" + n);
            Files.writeString(run.toPath(), "a,1\n");
            // The first run is readable and the second is missing, so the merge fails while the
            // first may already be open. The descriptor count below shows it is not left open.
            assertThrows(java.io.IOException.class, () -> ms.mergeSort(new ArrayList<>(List.of(run, missing)), OPS));
            Files.writeString(run.toPath(), "a,1\n");
            assertThrows(java.io.IOException.class, () -> fs.mergeSort(new ArrayList<>(List.of(run, missing)), OPS));
        }
        assertTrue(new File("/proc/self/fd").list().length < nOpen + 10);
    }

    @Test
    void interruptedWriterAndReaderWait() throws Exception {
        // The capacity is 8 and "abcdef\n" takes 7, so the following "x" has to wait for a read.
        SortWriter sw = new SortWriter(8);
        Thread th = new Thread(() -> {
            try {
                sw.write("abcdef\n");
                sw.write("x");
            } catch (java.io.IOException ex) {
                // not reached
            }
        });
        th.start();
        Thread.sleep(200);
        th.interrupt();
        th.join(300);
        // The interrupt must not end the blocked write.
        assertTrue(th.isAlive());
        char[] cbuf = new char[16];
        // The read takes the first line and frees room, letting the writer finish.
        assertEquals("abcdef\n", new String(cbuf, 0, sw.read(cbuf, 0, 16)));
        th.join(2000);
        sw.close();
        // After close, the remaining "x" is still delivered.
        assertEquals("x", new String(cbuf, 0, sw.read(cbuf, 0, 16)));

        SortWriter empty = new SortWriter(8);
        int[] nRead = {0};
        Thread reader = new Thread(() -> {
            try {
                nRead[0] = empty.read(new char[16], 0, 16);
            } catch (java.io.IOException ex) {
                // not reached
            }
        });
        reader.start();
        Thread.sleep(100);
        reader.interrupt();
        reader.join(300);
        // An interrupt must not end a read waiting on empty data either; the later write wakes it
        // with two characters.
        assertTrue(reader.isAlive());
        empty.write("y\n");
        reader.join(2000);
        assertEquals(2, nRead[0]);
    }
}
