package core2;

import javax.swing.JFrame;

public class ConsoleVoiceMailManager extends JFrame {
	private static final long serialVersionUID = 1L;
	public void moveTrackingRelativeTo() { }
}
