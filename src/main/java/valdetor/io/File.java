/*
 * Static helpers for whole-file work: byte copy, gzip compression and decompression, matching
 * directory entries against a pattern with * wildcards, sending a file to an output stream, and
 * recursive deletion. Each copy loop moves data in 1024-byte chunks and stops when a read returns
 * no bytes; destinations are overwritten.
 */
package valdetor.io;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import valdetor.util.Debug;

public class File {
	/**
	 * The destination comes first. The input stream is closed by hand on both the normal and the
	 * failing path, since only the output is in the try-with-resources.
	 */
	public static void copyFile(java.io.File fileTo, java.io.File fileFrom) throws IOException{
		java.io.FileInputStream fis = new java.io.FileInputStream(fileFrom);
		try(java.io.FileOutputStream fos = new java.io.FileOutputStream(fileTo)){
			byte[] bytes = new byte[1024];
			int nRead = fis.read(bytes);
			while (nRead > 0){
				fos.write(bytes, 0, nRead);
				nRead = fis.read(bytes);
			};
			fis.close();
			fos.close();
		}catch(IOException ex){
			fis.close();
			throw ex;
		}
	}
	public static void uncompressFile(java.io.File fileToUncompressed, java.io.File fileFromCompressed) throws IOException{
		try(FileInputStream fis = new FileInputStream(fileFromCompressed);
		 GZIPInputStream gis = new GZIPInputStream(fis);
	        FileOutputStream fos = new FileOutputStream(fileToUncompressed)){
	        byte[] buffer = new byte[1024];
	        int nRead = gis.read(buffer);
	        while (nRead > 0){
	        	fos.write(buffer, 0, nRead);
	        	nRead = gis.read(buffer);
	        }
		}
	}
    public static void compressFile(java.io.File fileToCompressed, java.io.File fileFromUncompressed) throws IOException{
        try(FileOutputStream fos = new FileOutputStream(fileToCompressed);
        GZIPOutputStream gos = new GZIPOutputStream(fos);
	     java.io.FileInputStream fis = new java.io.FileInputStream(fileFromUncompressed)){
	        byte[] buffer = new byte[1024];
	        int nRead = fis.read(buffer);
	        while (nRead > 0){
	        	gos.write(buffer, 0, nRead);
	        	nRead = fis.read(buffer);
	        }
        }
    }
    
    /**
     * Resolves the pattern against fileDir, quotes the literal pieces between stars and joins them
     * with .*, then matches the absolute paths of the direct children. For /d and *.txt the regex
     * is \Q/d/\E.*\Q.txt\E. Since split drops a trailing empty piece, a pattern ending in * gets
     * its final .* from the endsWith check. fileDir must be a listable directory, or listFiles
     * returns null.
     */
    public static java.io.File[] globFilePath(java.io.File fileDir, String strPattern) {
    	strPattern = new java.io.File(fileDir, strPattern).getAbsolutePath();
        final String[] parts = strPattern
            .split("\\*");
        final StringBuilder sbPath = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sbPath.append(Pattern.quote(parts[i]));
            if (i != parts.length - 1
                || strPattern.endsWith("*")) {
                sbPath.append(".*");
            }
        }
        strPattern = sbPath.toString();
        List<java.io.File> files = new ArrayList<>();
        for (java.io.File entry:fileDir.listFiles()) {
            if (entry.getAbsolutePath()
                .matches(strPattern)) {
                files.add(entry);
            }
        }
        java.io.File[] out = new java.io.File[files.size()];
        out = files.toArray(out);
        return out;
    }

    /**
     * Reads the whole file into memory before writing anything, so a read failure leaves the
     * output untouched. Such a failure is logged twice, once here and once by the outer catch.
     */
    public static void writeFileToOuputStream(java.io.File input, OutputStream output) throws FileNotFoundException, IOException{
    	try(FileInputStream fis = new FileInputStream(input)){
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        int readNum;
	        byte[] buf = new byte[1024];
	        try{
		        while ((readNum = fis.read(buf)) != -1) {
		            bos.write(buf, 0, readNum);
		        }
	        }catch(IOException ex){
	        	Debug.getInstance().log(ex);
	        	throw ex;
	        }
	        bos.writeTo(output);
    	}catch(Exception ex){
    		// Logged and passed on, so a file not read or not written is not taken as sent.
    		Debug.getInstance().log(ex);
    		throw ex;
    	}
    }
    
    /**
     * Deletes children depth first because File.delete fails on a non-empty directory; a plain
     * file has no listing and is deleted directly. Failures are not reported.
     */
    public static void deleteDir(java.io.File dir){
    	java.io.File[] files = dir.listFiles();
    	if(files != null){
	    	for(java.io.File file:files){
	    		deleteDir(file);
	    	}
    	}
    	dir.delete();
    }

    /**
     * Only the top directory is logged; its contents go through deleteDir without logging.
     */
    public static void deleteDirAndLog(java.io.File dir){
    	java.io.File[] files = dir.listFiles();
    	if(files != null){
	    	for(java.io.File file:files){
	    		deleteDir(file);
	    	}
    	}
    	Debug.getInstance().log("Delete: "+dir);
    	dir.delete();
    }
}
