package core2;

public class ConsoleAppAbout {
	public ConsoleAppAbout(ConsoleManager consoleManager) { }
}
