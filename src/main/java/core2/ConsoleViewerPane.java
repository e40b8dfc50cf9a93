package core2;

public class ConsoleViewerPane extends ConsoleModule {
	private static final long serialVersionUID = 1L;
	public ConsoleViewerPane(ConsoleManager consoleManager) { super(consoleManager, "ConsoleViewerPane", null); }
}
