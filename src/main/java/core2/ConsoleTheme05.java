/*
 * A Metal theme that replaces only the three primary colours with reds, from primary1 (80,10,22),
 * the darkest, to primary3 (244,10,66), the brightest. Secondary colours, black and white come
 * from DefaultMetalTheme.
 */
package core2;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Tema Metal "Ruby" del menú Temas.
 */
public class ConsoleTheme05 extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(80, 10, 22);
	private final ColorUIResource primary2 = new ColorUIResource(193, 10, 44);
	private final ColorUIResource primary3 = new ColorUIResource(244, 10, 66);

	public String getName() {
		return "Ruby";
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
