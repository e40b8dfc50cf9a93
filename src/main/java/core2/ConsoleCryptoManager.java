package core2;

public class ConsoleCryptoManager {
	public static String key1;
	public static String pass2;
	public static String license2;
	public static void createKey() { }
	public static String createLicenseCode(int rootKey) { return null; }
	public static String encryptUsingPass(String text, String pass) { return null; }
	public static String decryptUsingPass(String text, String pass) { return null; }
}
