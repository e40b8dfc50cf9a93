package core2;

import javax.swing.JPanel;

public class ConsoleTracePane extends JPanel {
	private static final long serialVersionUID = 1L;
	public ConsoleTracePane(ConsoleManager consoleManager) { }
	public void mainImpl() { }
	public void moveTrackingRelativeTo() { }
}
