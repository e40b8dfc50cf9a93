package core2;

public class ConsoleWebManager {
	public static void showURLInfoDialog(String html, String title, int type) { }
	public static void openWebpage(String url) { }
}
