package core2;

import java.awt.Color;
import java.awt.Font;
import javax.swing.border.Border;

public class ConsoleAppGui {
	public static final Color INFO_PANEL_TOP_COLOR = null;
	public static final Color INFO_PANEL_BOTTOM_COLOR = null;
	public static final Border DIALOG_PANEL_BORDER = null;
	public static final Color SECTION_LABEL_FONT_COLOR = null;
	public static final Font DEFAULT_FONT = null;
}
