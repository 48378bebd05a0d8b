package valdetor.io.sort;

import java.io.IOException;
import java.io.Reader;

/**
 * SortReader provides a Reader that reads its data from the owning SortWriter
 */
public class SortReader extends Reader {

    SortWriter sw;

    /**
     * Created only within the package. Reads are served by the owning SortWriter.
     */
    SortReader(SortWriter sw) {
        this.sw = sw;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        return sw.read(cbuf, off, len);
    }
}
