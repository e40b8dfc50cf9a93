package core2;

/**
 * Start step of the console as an applet (ConsoleManagerApplet): the part of ConsoleDesktop's
 * start that the ConsoleManager needs, for a console running inside a web browser.
 */
public class ConsoleAlphaManager {

	public static void main(String[] args) {
		ConsoleCore.ConsolePlatform = ConsoleCore.Platform.WEB_BROWSER;
		ConsoleCore.Platform.Detected = ConsoleCore.ConsolePlatform;
		ConsoleCore.ConsoleStartTime = System.currentTimeMillis();
		// preferences, paths and parameters from the applet's resourcepath
		ConsoleCore.getConsoleCoreEnvironment();
		// MAC address for the licence requests
		new ConsoleNetworkInterface();
	}
}
