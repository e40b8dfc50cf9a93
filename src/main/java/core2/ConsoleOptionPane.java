package core2;

public class ConsoleOptionPane extends ConsoleModule {
	private static final long serialVersionUID = 1L;
	public static void main(String[] args) { }
	public ConsoleOptionPane(ConsoleManager consoleManager) { super(consoleManager, "ConsoleOptionPane", null); }
	public void updateShowSliderPane(boolean show) { }
	public void updateShowFilterPane(boolean show) { }
}
