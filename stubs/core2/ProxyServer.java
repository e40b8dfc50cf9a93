package core2;

public class ProxyServer {
	public static void main(String[] args) { }
}
