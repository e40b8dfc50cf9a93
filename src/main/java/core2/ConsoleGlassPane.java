package core2;

import java.awt.event.MouseAdapter;
import javax.swing.JPanel;

/**
 * Capa transparente que cubre el panel actual mientras la central está off-line:
 * no dibuja nada y recibe los eventos del mouse, que así no llegan a los controles de abajo.
 */
public class ConsoleGlassPane extends JPanel {
	private static final long serialVersionUID = 1L;

	public ConsoleGlassPane() {
		// sin layout: el módulo que se le agrega no ocupa lugar
		super(null);
		setOpaque(false);
		MouseAdapter sink = new MouseAdapter() { };
		addMouseListener(sink);
		addMouseMotionListener(sink);
		addMouseWheelListener(sink);
	}
}
