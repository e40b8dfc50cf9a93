package core2;

public class ConsoleSocketClient extends Thread {
	public String serverAddress;
	public ConsoleSocketClient(ConsoleManager consoleManager) { }
	public void send(byte[] data, int length) { }
}
