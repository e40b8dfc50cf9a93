/*
 * Applet whose init runs ConsoleLicenseManager.main with a fixed one-element argument array, so it
 * follows the same key check and authorization dialog path; getURL resolves a relative page
 * against the applet's code base.
 */
package core2;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class ConsoleLicenseManagerApplet extends JApplet {
	private static final long serialVersionUID = 1L;

    @Override
    public void init() {    	
        String[] params = new String[1];
        params[0] = "StlcNxAdmin";
        ConsoleLicenseManager.main(params);
    }    
    
    public URL getURL(String relPageStr) {
        URL pageURL = getCodeBase(); // base
        URL abtpageURL = null;
        try {
         abtpageURL = new URL(pageURL, relPageStr);
         System.out.println(abtpageURL);
        } catch (MalformedURLException e) {
          System.out.println("#Error: URL no v\u00e1lida");
        }
        // Returns null when the relative string cannot form a URL.
        return abtpageURL;
      }

}
