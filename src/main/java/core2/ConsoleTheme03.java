/*
 * A high-contrast Metal theme: the primaries are black, 204 grey and white, and secondary2 and
 * secondary3 are grey and white. secondary1 keeps the DefaultMetalTheme value.
 */
package core2;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Tema Metal "Contrast" del menú Temas: blanco, gris y negro; la selección en negro con texto blanco.
 */
public class ConsoleTheme03 extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(0, 0, 0);
	private final ColorUIResource primary2 = new ColorUIResource(204, 204, 204);
	private final ColorUIResource primary3 = new ColorUIResource(255, 255, 255);
	private final ColorUIResource secondary2 = new ColorUIResource(204, 204, 204);
	private final ColorUIResource secondary3 = new ColorUIResource(255, 255, 255);

	public String getName() {
		return "Contrast";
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

	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	/**
	 * These four public overrides use the inherited getBlack and getWhite, not primary1, so both
	 * text highlight and menu selection show white text on black.
	 */
	public ColorUIResource getTextHighlightColor() {
		return getBlack();
	}

	public ColorUIResource getHighlightedTextColor() {
		return getWhite();
	}

	public ColorUIResource getMenuSelectedBackground() {
		return getBlack();
	}

	public ColorUIResource getMenuSelectedForeground() {
		return getWhite();
	}
}
