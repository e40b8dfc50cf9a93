package core2;

public class ConsoleExceptionManager {
	public static void registerExceptionManager() { }
}
