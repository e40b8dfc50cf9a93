package core2;

public class ConsoleProcessTracer {
	public ConsoleProcessTracer(boolean visible) { }
}
