/*
 * Loads an image from a resource path; on IOException it logs the error and returns null, which
 * callers must handle.
 */
package app.util;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageLoader {

    public static Image loadImage(String imageLocation) {
        try {
            return Image.createImage(imageLocation);
        } catch (IOException e) {
            Log.logExceptionWithMessage(e, "Image loading error!");
            return null;
        }
    }
}
