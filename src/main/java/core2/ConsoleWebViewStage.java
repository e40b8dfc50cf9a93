package core2;

public class ConsoleWebViewStage {
	public ConsoleWebViewStage(ConsoleManager consoleManager) { }
	public void setURL(String url) { }
	public boolean isOnView() { return false; }
	public boolean isOnScreen() { return false; }
	public void view() { }
	public void restoreView() { }
	public void closeView() { }
	public void moveTrackingRelativeTo() { }
}
