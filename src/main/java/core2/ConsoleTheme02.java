/*
 * A Metal theme that overrides all eight base colours of DefaultMetalTheme. The primaries are dark
 * purple-greys, and the secondaries step up from black (0,0,0) through 51 to 102 grey. As a
 * result, the whole interface is drawn in dark tones.
 */
package core2;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Tema Metal "Charcoal" del menú Temas: fondos oscuros y texto claro.
 */
public class ConsoleTheme02 extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(66, 33, 66);
	private final ColorUIResource primary2 = new ColorUIResource(90, 86, 99);
	private final ColorUIResource primary3 = new ColorUIResource(99, 99, 99);
	private final ColorUIResource secondary1 = new ColorUIResource(0, 0, 0);
	private final ColorUIResource secondary2 = new ColorUIResource(51, 51, 51);
	private final ColorUIResource secondary3 = new ColorUIResource(102, 102, 102);
	// negro y blanco invertidos: el texto es claro sobre fondo oscuro
	private final ColorUIResource black = new ColorUIResource(222, 222, 222);
	/**
	 * DefaultMetalTheme derives other colours from these two, such as the window background from
	 * white and the control text from black. Those derived colours therefore follow the swap.
	 */
	private final ColorUIResource white = new ColorUIResource(0, 0, 0);

	public String getName() {
		return "Charcoal";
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

	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	protected ColorUIResource getBlack() {
		return black;
	}

	protected ColorUIResource getWhite() {
		return white;
	}
}
