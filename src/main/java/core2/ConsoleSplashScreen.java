package core2;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Splash nativo: ventana sin marco con la imagen, centrada, que se cierra sola a los ms indicados.
 */
public class ConsoleSplashScreen extends Window {
	private static final long serialVersionUID = 1L;

	public ConsoleSplashScreen(Frame owner, ImageIcon image, int ms) {
		super(owner);
		add(new JLabel(image));
		pack();
		setLocationRelativeTo(null);
		Timer timer = new Timer(ms, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
}
