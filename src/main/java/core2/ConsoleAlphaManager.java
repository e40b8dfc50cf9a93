package core2;

public class ConsoleAlphaManager {
	public static void main(String[] args) { }
}
