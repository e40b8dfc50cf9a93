/*
 * A Metal theme that replaces only the three primary colours with teals, from primary1
 * (102,153,153), the darkest, to primary3 (159,235,235), the lightest. Secondary colours, black
 * and white come from DefaultMetalTheme.
 */
package core2;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Tema Metal "Aqua" del menú Temas.
 */
public class ConsoleTheme01 extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(102, 153, 153);
	private final ColorUIResource primary2 = new ColorUIResource(128, 192, 192);
	private final ColorUIResource primary3 = new ColorUIResource(159, 235, 235);

	public String getName() {
		return "Aqua";
	}

	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	protected ColorUIResource getPrimary3() {
		return primary3;
	}
}
