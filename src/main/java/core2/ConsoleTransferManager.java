package core2;

public class ConsoleTransferManager {
	public void setClipboardContents(String text) { }
	public String getClipboardContents() { return null; }
}
