/*
 * Builds zip archives from a folder tree and extracts zip archives into a folder. compressFolder
 * walks the tree with generateFileAndFolderList, which returns each path relative to a base prefix
 * and marks folders with a trailing separator. For each path it writes either a directory entry or
 * a file entry. The two unzip methods read entries through Commons Compress ZipFile or through a
 * sequential ZipInputStream. Both skip __MACOSX entries and pass each name to resolveEntryFile,
 * which rejects any path that would land outside the target folder.
 */
package valdetor.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import valdetor.util.Debug;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * 压缩解压缩工具类
 *
 */
public class ZipFileUtil {

	/**
	 * 压缩文件夹
	 * @param fileSourceDirectory 要压缩的文件目录
	 * @param fileZipFile 生成的压缩文件名称
	 * @param bIncludeSourceFolder 是否包含原文件夹
	 * @throws IOException 
	 */
	public static void compressFolder(java.io.File fileSourceDirectory, java.io.File fileZipFile, 
			boolean bIncludeSourceFolder) throws IOException {
		// Delegates with bStoreOnly false, so the archive uses the default deflate level.
		compressFolder(fileSourceDirectory, fileZipFile, bIncludeSourceFolder, false);
	}
	
	/**
	 * 压缩文件夹
	 * @param fileSourceDirectory 要压缩的文件目录
	 * @param fileZipFile 生成的压缩文件名称
	 * @param bStoreOnly 是否不压缩，只归档
	 * @throws IOException 
	 */
	public static void compressFolder(java.io.File fileSourceDirectory, java.io.File fileZipFile, 
			boolean bIncludeSourceFolder, boolean bStoreOnly) throws IOException {

		String sfWhole = fileSourceDirectory.getAbsolutePath();
		String sfLastPart = fileSourceDirectory.getName();
		// This is the base prefix cut from every absolute path to make entry names: the source's
		// parent folder plus a separator. It splits at the last '/' if that lies past index 0, and
		// otherwise at the last '\\'. For example, /home/u/data gives /home/u/ .
		String strSourceFolder = sfWhole.substring(0, sfWhole.lastIndexOf("/") > 0 ? sfWhole.lastIndexOf("/") : sfWhole.lastIndexOf("\\")) + java.io.File.separator;
		if (!bIncludeSourceFolder)
		{
			// With this, the prefix becomes /home/u/data with no trailing separator. Entry names
			// then start with a separator, such as /x.txt, and the loop below strips that
			// separator.
			strSourceFolder += sfLastPart;
		}
		
	    byte[] buffer = new byte[1024];
	    // Files.createFile throws FileAlreadyExistsException if the zip already exists, so an
	    // existing archive is not overwritten.
	    Files.createFile(fileZipFile.toPath());
    	try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(fileZipFile.toPath()))) 
    	{
    		if (bStoreOnly)
    		{
    			// STORED equals 0, so this sets deflate level 0. Data is written uncompressed, but
    			// the entries stay in deflate format.
    			zos.setLevel(ZipOutputStream.STORED);
    		}
    		
    		// Each folder comes before its contents in this list, because the walk adds a folder
    		// before it recurses into it.
    		List<String> fileList = generateFileAndFolderList(fileSourceDirectory, strSourceFolder);
        	for(String strFile : fileList)
        	{
        		String strFileZipName = strFile;
        		if (strFileZipName.startsWith(java.io.File.separator))
        		{
        			// Zip entry names are relative, so a leading separator is removed.
        			strFileZipName = strFileZipName.substring(1);
        		}
        		// Paths ending in "/" are folders and get a directory entry, so empty folders are
        		// kept. The source folder itself gives an empty name when it is not included.
        		if (strFile.endsWith("/"))
        		{
        			if (!strFileZipName.isEmpty())
        			{
        				zos.putNextEntry(new ZipEntry(strFileZipName));
        				zos.closeEntry();
        			}
        		}
        		else
        		{
	        		ZipEntry entry = new ZipEntry(strFileZipName);
	        		zos.putNextEntry(entry);
	        		// Prefix plus the unstripped relative name rebuilds the file's original
	        		// absolute path.
	        		try (FileInputStream fis = new FileInputStream(strSourceFolder + strFile) )
	        		{
	            		int len;
	        		    while ((len = fis.read(buffer)) > 0) {
	        		    	zos.write(buffer, 0, len);
	        		    }
	        		} catch (IOException e) {
	                    // Passed on, so an archive with a short entry is not taken as complete.
	                    Debug.getInstance().log(e);
	                    throw e;
	            	}
        		}
        	}        	
    	}
	}
 
	/**
     * 压缩文件夹，返回所有子文件夹和文件列表
	 * @param file 要压缩的目录
	 * @param strSourceFolder 要压缩的目录
	 */
	private static List<String> generateFileAndFolderList(java.io.File file, String strSourceFolder) 
	{		
		List<String> fileList = new ArrayList<>();
		if (file.isFile())
		{
			// A plain file yields its absolute path with the prefix's length cut off the front.
			fileList.add(file.getAbsoluteFile().toString().substring(strSourceFolder.length(), file.getAbsolutePath().length()));
		}
		if (file.isDirectory())
		{
			String dir = file.getAbsoluteFile().toString();
			// The separator appended here is what makes compressFolder treat the path as a folder.
			fileList.add(dir.substring(strSourceFolder.length(), dir.length()) + java.io.File.separator);
			String[] subFiles = file.list();
			for (String fileOrFolderName : subFiles) 
			{
				fileList.addAll(generateFileAndFolderList(new java.io.File(file, fileOrFolderName), strSourceFolder));
			}
		}
		return fileList;
    }
	
	/**
	 * 解压文件
	 * @param fileTo 解压到目录
	 * @param fileFrom 解压文件
	 * @throws Exception
	 */
    public static void unzip(java.io.File fileTo, java.io.File fileFrom) throws Exception {
        // mkdir makes only the last level of the path. The isDirectory check catches a missing
        // parent, or a path that is an existing plain file.
        fileTo.mkdir();
        if (!fileTo.isDirectory())
        {
        	throw(new Exception("Destination is not a directory"));
        }
        // Commons Compress reads entries from the archive's central directory, and the try closes
        // the archive on any failure.
        try (ZipFile zf = new ZipFile(fileFrom)) 
        {
            Enumeration zenum = zf.getEntries();
            while (zenum.hasMoreElements()) 
            {
                ZipArchiveEntry ze = (ZipArchiveEntry) zenum.nextElement();
                String strFile = ze.getName();
                // __MACOSX entries are the resource-fork folder that macOS archivers add, and they
                // are not extracted.
                if (strFile.startsWith("__MACOSX")) {
                    continue;
                }
                System.out.println("unzip: " + strFile);
                // Each name is checked before anything is written. A name such as ../x throws
                // IOException and stops the extraction.
                java.io.File file = resolveEntryFile(fileTo, strFile);
                // Folders and the parents of files are made with every missing level.
                if (ze.isDirectory()) {
                    if (!strFile.startsWith("/")) {
                        file.mkdirs();
                    }
                    continue;
                }
                file.getParentFile().mkdirs();
                // Both streams close after each entry, and an existing output file is truncated.
                try (FileOutputStream fos = new FileOutputStream(file); java.io.InputStream is = zf.getInputStream(ze))
                {
                    byte bytes[] = new byte[1024];
                    int nRead = is.read(bytes);
                    while (nRead > 0) {
                        fos.write(bytes, 0, nRead);
                        nRead = is.read(bytes);
                    }
                } 
            }
        }
    }

	/**
	 * 解压文件
	 * @param fileTo 解压到目录
	 * @param fileFrom 解压文件
	 * @throws Exception
	 */
	public static void unzipOld(java.io.File fileTo, java.io.File fileFrom) throws Exception
	{
        fileTo.mkdir();
        if (!fileTo.isDirectory())
        {
        	throw(new Exception("Destination is not a directory"));
        }
        // Entries are read in stream order. Each read returns only the current entry's data until
        // getNextEntry moves on.
        ZipInputStream zis = new ZipInputStream(new FileInputStream(fileFrom));
        ZipEntry ze = zis.getNextEntry();
        while (ze != null)
        {
        	String strFile = ze.getName();
        	if (!strFile.startsWith("__MACOSX"))
        	{
	        	System.out.println("unzip: "+strFile);
	        	java.io.File file = resolveEntryFile(fileTo, strFile);
	        	if (ze.isDirectory())
	        	{
	        		file.mkdirs();
	            } else {
	        		file.getParentFile().mkdirs();
					try (FileOutputStream fos = new FileOutputStream(file))
					{
						byte bytes[] = new byte[1024]; 
						// Here read returns -1 at the end of the current entry, not at the end of
						// the archive.
						int nRead = zis.read(bytes);
						while (nRead > 0) {
							fos.write(bytes, 0, nRead);
							nRead = zis.read(bytes);
						}
					}
	            }
        	}
            ze = zis.getNextEntry();
        }
	}

	/**
	 * 解压条目对应的目标文件，必须位于解压目录内
	 * @param fileTo 解压到目录
	 * @param strFile 条目名称
	 * @throws IOException
	 */
	private static java.io.File resolveEntryFile(java.io.File fileTo, String strFile) throws IOException {
		// Both paths are made canonical before comparing, which resolves . and .. and symbolic
		// links. For example, target /t with entry ../x gives /x. That neither equals /t nor
		// starts with /t/, so the method throws.
		java.io.File file = new java.io.File(fileTo, strFile);
		String strBase = fileTo.getCanonicalPath();
		String strPath = file.getCanonicalPath();
		// The separator is added so that a sibling such as /t2 cannot pass a prefix test against
		// /t. A base that already ends in one, such as the root, is used as is.
		String strPrefix = strBase.endsWith(java.io.File.separator) ? strBase : strBase + java.io.File.separator;
		if (!strPath.equals(strBase) && !strPath.startsWith(strPrefix)) {
			throw new IOException("Entry is outside of the target directory: " + strFile);
		}
		return file;
	}

	/**
	 * Manual entry point that extracts a fixed archive into a fixed folder and logs any failure.
	 */
	public static void main(String[] args) {
		try {
			java.io.File fileDirectory = new java.io.File("/Users/sampleuser/Desktop/a");
			java.io.File fileZip = new java.io.File("/Users/sampleuser/Desktop/a.zip");
			
			fileDirectory.mkdir();
			unzip(fileDirectory, fileZip);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
