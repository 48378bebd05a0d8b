package valdetor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Utilities to determine some data types by their bytes.
 */
public class Image
{
    /** Leading bytes of JPEG, PNG, GIF, BMP and TIFF (both byte orders). */
    static char[][] chImages = {
            { 0xFF, 0xD8, 0xFF },
            { 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' },
            { 'G', 'I', 'F', '8' },
            { 'B', 'M' },
            { 'I', 'I', '*', 0 },
            { 'M', 'M', 0, '*' } };
    static char[][] chPDFs = { { '%', 'P', 'D', 'F' } };

    static boolean isMatch(char[][] achs, byte[] bytes, int nMax)
    {
        boolean b = false;
        if (nMax > 0)
            for (char[] chs : achs) {
                if (chs.length <= nMax) {
                    for (int n = 0; n < chs.length; n++) {
                        b = true;
                        if (((byte) chs[n]) != bytes[n]) {
                            b = false;
                            break;
                        }
                    }
                    if (b == true)
                        break;
                }
            }
        return b;
    }

    /**
     * Evaluate the bytes against the list of known image signatures.
     * 
     * @param bytes The list of bytes.
     * @param nMax The number of bytes in the list to compare.
     * @return true if the bytes appear to be a known image.
     */
    public static boolean isImage(byte[] bytes, int nMax)
    {
        return isMatch(chImages, bytes, nMax);
    }

    /**
     * Does the named file contain some known image bytes as determined by {@link #isImage(byte[], int)}.
     * 
     * @param file The file to check.
     * @return true if the file appears to be a known image format.
     * @throws IOException If the file doesn't exist or is otherwise unreadable.
     */
    public static boolean isImageFile(File file) throws IOException
    {
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] bytes = new byte[1024];
            int nRead = fis.read(bytes, 0, bytes.length);
            return isImage(bytes, nRead);
        }
    }

    /**
     * Evaluate the bytes against a list of known PDF formats.
     * 
     * @param bytes The list of bytes.
     * @param nMax The number of bytes in the list to compare.
     * @return true if the bytes appear to be a known PDF.
     */
    public static boolean isPDF(byte[] bytes, int nMax)
    {
        return isMatch(chPDFs, bytes, nMax);
    }

    /**
     * Does the named file contain some known PDF bytes, as determined by {@link #isPDF(byte[], int)}.
     * 
     * @param file The file to check.
     * @return true if the file appears to be a known PDF format.
     * @throws IOException If the file doesn't exist or is otherwise unreadable.
     */
    public static boolean isPDFFile(File file) throws IOException
    {
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] bytes = new byte[1024];
            int nRead = fis.read(bytes, 0, bytes.length);
            return isPDF(bytes, nRead);
        }
    }

    public static void main(String[] args)
    {
        try {
            String strFile = "";
            File file = new File(strFile);
            boolean b = isImageFile(file);
            System.out.println("image: " + b);

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
