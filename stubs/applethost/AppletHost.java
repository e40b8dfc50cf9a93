// Stand-in of a web browser's applet plug-in (the host of ConsoleManagerApplet and
// ConsoleLicenseManagerApplet): gives the applet its parameters, calls init() and shows it in a frame.
package applethost;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Usage: AppletHost &lt;applet class&gt; [name=value ...], e.g.
 * AppletHost core2.ConsoleManagerApplet resourcepath=/path/to/target/classes
 * (the folder that holds resources/). Code and document base are the working folder.
 */
@SuppressWarnings("removal")
public class AppletHost {

	public static void main(String[] args) throws Exception {
		JApplet applet = (JApplet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Map<String, String> parameters = new HashMap<>();
		for (int i = 1; i < args.length; i++)
			parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		URL base = new File(".").getAbsoluteFile().toURI().toURL();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}
}
