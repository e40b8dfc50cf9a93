package core2;

public class ConsoleWorker {
	public ConsoleWorker() { this(false); }
	public ConsoleWorker(boolean mandatory) { }
}
