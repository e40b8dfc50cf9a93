package core2;

public class ConsoleTrayContext {
	public ConsoleTrayContext(String tooltip, String title) { }
	public void showMessageOnTray(String message, int type) { }
}
