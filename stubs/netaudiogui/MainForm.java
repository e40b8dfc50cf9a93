package netaudiogui;

import javax.swing.JFrame;

public class MainForm extends JFrame {
	private static final long serialVersionUID = 1L;
	public MainForm(String ip, int port, int box, String pass) { }
}
