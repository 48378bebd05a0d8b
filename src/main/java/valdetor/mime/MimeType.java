/*
 * Maps a few file extensions to content-type strings, with each enum constant holding its type
 * text.
 */
package valdetor.mime;

import valdetor.util.NString;

public enum MimeType {
	PDF("application/pdf"),
	EXCEL("application/vnd.ms-excel"),
	JSON("application/json"),
	BINARY("application/octet-stream"),
	TEXT("text/plain"),
	JPEG("image/jpeg"),
	PNG("image/png"),
	DOC("application/msword"),
	DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
	HTML("text/html")
			;

	private String mimeType;

	MimeType(String mime) {
		mimeType = mime;
	}

	public String mimeType() {
		return mimeType;
	}

	/**
	 * The extension is matched case-insensitively and without a dot, so "JPG" gives image/jpeg.
	 * Both xls and xlsx map to the Excel type, and a blank or unlisted extension gives "unknown".
	 */
	public static String getTypeForExtension(String strExt) {
		if (!NString.isBlank(strExt)){
		strExt=strExt.toLowerCase();
			switch (strExt) {
				case "pdf":
					return PDF.mimeType;
				case "xls":
				case "xlsx":
					return EXCEL.mimeType;
				case "json":
					return JSON.mimeType;
				case "bin":
					return BINARY.mimeType;
				case "txt":
					return TEXT.mimeType;
				case "jpeg":
				case "jpg":
					return JPEG.mimeType;
				case "png":
					return PNG.mimeType;
				case "doc":
					return DOC.mimeType;
				case "docx":
					return DOCX.mimeType;
				case "html":
					return HTML.mimeType;
			}
		}
		return "unknown";
	}
}
