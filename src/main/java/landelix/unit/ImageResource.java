/*
 * Loads an image resource, resolving the path with Class.getResource on the given object's class.
 * The path is relative to that class's package unless it starts with "/".
 */
package landelix.unit;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class ImageResource{
  Object obj;

  public ImageResource(Object obj){
    this.obj = obj;
  }

  public Image getImage(String file){
	
    Image outImage = null;
    try{
      URL url = obj.getClass().getResource(file);




      // Toolkit images may load asynchronously, so a returned image need not be fully decoded yet.
      outImage = Toolkit.getDefaultToolkit().getImage( url );

      return outImage;

    }catch(Exception e){
      System.err.println("Error: ImageResource#getImage(String) \n" + e);
      return null;
    }
  }
}
