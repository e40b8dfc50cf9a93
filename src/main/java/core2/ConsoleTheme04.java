/*
 * A Metal theme that replaces only the three primary colours with greens, from primary1
 * (51,142,71), the darkest, to primary3 (153,244,173), the lightest. Secondary colours, black and
 * white come from DefaultMetalTheme.
 */
package core2;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Tema Metal "Emerald" del menú Temas.
 */
public class ConsoleTheme04 extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(51, 142, 71);
	private final ColorUIResource primary2 = new ColorUIResource(102, 193, 122);
	private final ColorUIResource primary3 = new ColorUIResource(153, 244, 173);

	public String getName() {
		return "Emerald";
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
