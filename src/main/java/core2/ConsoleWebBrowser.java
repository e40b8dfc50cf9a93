package core2;

import javax.swing.JFrame;

public class ConsoleWebBrowser extends JFrame {
	private static final long serialVersionUID = 1L;
	public ConsoleWebBrowser(ConsoleManager consoleManager) { }
	public void setURL(String url) { }
	public void setViewSize(int width, int height) { }
	public Object getBrowser() { return null; }
	public boolean isOnView() { return false; }
	public boolean isOnScreen() { return false; }
	public void view() { }
	public void restoreView() { }
	public void closeView() { }
	public void minimizeViewAfter(int ms) { }
	public void moveTrackingRelativeTo() { }
}
