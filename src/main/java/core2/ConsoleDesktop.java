package core2;

public class ConsoleDesktop {
	public static void main(String[] args) { }
}
