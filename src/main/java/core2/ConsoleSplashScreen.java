package core2;

import java.awt.Frame;
import java.awt.Window;
import javax.swing.ImageIcon;

public class ConsoleSplashScreen extends Window {
	private static final long serialVersionUID = 1L;
	public ConsoleSplashScreen(Frame owner, ImageIcon image, int ms) { super(owner); }
}
