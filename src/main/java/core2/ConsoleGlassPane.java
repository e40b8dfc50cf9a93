package core2;

import javax.swing.JPanel;

public class ConsoleGlassPane extends JPanel {
	private static final long serialVersionUID = 1L;
}
