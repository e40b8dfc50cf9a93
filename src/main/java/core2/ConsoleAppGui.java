package core2;

import java.awt.Color;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Colores, borde y fuente comunes de los diálogos de la <B>Consola</B>.
 */
public class ConsoleAppGui {
	// degradé de la cabecera: de blanco a gris azulado
	public static final Color INFO_PANEL_TOP_COLOR = Color.WHITE;
	public static final Color INFO_PANEL_BOTTOM_COLOR = new Color(201, 211, 226);
	public static final Border DIALOG_PANEL_BORDER = BorderFactory.createLineBorder(new Color(171, 173, 179));
	public static final Color SECTION_LABEL_FONT_COLOR = new Color(0, 51, 153);
	public static final Font DEFAULT_FONT = new Font("Tahoma", Font.PLAIN, 11);
}
