package core2;

import javax.swing.plaf.metal.DefaultMetalTheme;

public class ConsoleTheme05 extends DefaultMetalTheme {
}
