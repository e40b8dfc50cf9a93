/*
 * Applet entry point for the console manager. init marks ConsoleCore as running as an applet and
 * takes the resource path from the "resourcepath" parameter or, if that is missing, from a prompt.
 * It normalizes the path with getTrustedCodeBase and stores the code base and resource directory
 * in static fields. Only then does it build a ConsoleManager inside the content pane. getURL
 * resolves pages relative to the applet's code base.
 */
package core2;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class  ConsoleManagerApplet extends javax.swing.JApplet {
private static final long serialVersionUID = 1L;
// code base from the resourcepath parameter or user input
public static String appletCodeBase;
public static String appletResource;

    @Override
    public void init() {
    	System.out.println("<ConsoleManagerApplet: started>");
        ConsoleCore.bStartupAsApplet = true;
        String resourcePath = new String();
        String propResourcePath = getParameter("resourcepath");
        if (propResourcePath == null) {
                propResourcePath =  getResourcePath();
       }
        // If the prompt was cancelled, getResourcePath returns an empty string, which normalizes
        // to "/", giving "/resources/" as the resource path.
        appletCodeBase =  getTrustedCodeBase(propResourcePath);
        resourcePath = appletCodeBase + "resources/";
        appletResource = resourcePath;
        System.out.println( "codeBase:<" + appletCodeBase + ">resource:<" + resourcePath+">" );
        this.getContentPane().setLayout(new BorderLayout()); 
        this.getContentPane().add(new ConsoleManager(this), BorderLayout.CENTER);        
    }

    public String getResourcePath() {
        String resourcePath = new String();
        System.out.println( "##getResourcePath");
        // The prompt starts empty; a cancel (null) or an unchanged empty answer shows an error and
        // returns the empty string.
        String resultConfigPath = JOptionPane.showInputDialog(this.getContentPane(), "Ingrese el resourcePath y pulse Aceptar", resourcePath);
        if(resultConfigPath != null && !resultConfigPath.equals(resourcePath)) {
          resourcePath = resultConfigPath;
        } else {
          JOptionPane.showMessageDialog(this.getContentPane(), "La configuraci\u00f3n no es v\u00e1lida", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return resourcePath;
    }

    /**
     * Example: on Unix "file:/home/app" loses five characters to become "/home/app/"; on Windows
     * "file:/C:/app" loses six to become "C:/app/". Any other path only gains a trailing slash.
     */
    public String getTrustedCodeBase( final String strCodeBase ) {
    String strActualCodeBase = strCodeBase;
    // a file URL keeps its path's leading '/' where that is the root (not before a drive letter)
    if( strActualCodeBase.startsWith( "file:/" ) )
           strActualCodeBase = strActualCodeBase.substring( java.io.File.separatorChar == '/' ? 5 : 6 );
    if( !strActualCodeBase.endsWith( "/" ) )
           strActualCodeBase += "/";
    return strActualCodeBase;
    }
    
    public JApplet getConsoleManagerApplet () {return this; }
    
    public URL getURL(String relPageStr) {
        URL pageURL = getCodeBase(); // base
        URL abtpageURL = null;
                
    try {
        abtpageURL = new URL(pageURL, relPageStr);
        System.out.println(abtpageURL);
    } catch (MalformedURLException e) {
          System.out.println("Error: URL no v\ufffdlida");
        }
    // Returns null when the relative string cannot form a URL.
    return abtpageURL;
    }
}
