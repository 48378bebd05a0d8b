/*
 * Maps a locator and size to an Icon or identifier string, and an id string to a File.
 */
package valdetor.image;

import java.io.File;

import javax.swing.Icon;

public interface ImageModel {
    Icon getImage(Object locator, int size) throws Exception;
    String getImageIdentifier(Object locator, int size) throws Exception;
    File getImageFile(String strId, boolean bUseWebPic) throws Exception;
}
