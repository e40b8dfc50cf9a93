// Stand-in of the separate proxy server program (the jar that setWorkingEnvironment adds to the class path) that the console
// starts with parameter 28: a plain UDP relay between the console and the exchange.
// It listens on 127.0.0.3:1919 (point the console's licence server, preference 18, there),
// forwards what it gets to the exchange on 127.0.0.2:1919 and the exchange's datagrams back to
// the last console that wrote. Port 1919 of the console's own address is left to the console.
package core2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class ProxyServer {

	static final InetSocketAddress LISTEN = new InetSocketAddress("127.0.0.3", 1919);
	static final InetSocketAddress EXCHANGE = new InetSocketAddress("127.0.0.2", 1919);

	public static void main(String[] args) {
		new Thread(ProxyServer::relay, "ProxyServer").start();
	}

	static void relay() {
		try (DatagramSocket socket = new DatagramSocket(null)) {
			socket.setReuseAddress(true);
			socket.bind(LISTEN);
			System.out.println("#ProxyServer:|" + LISTEN + " <-> " + EXCHANGE + "|");
			SocketAddress console = null;
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			while (true) {
				packet.setLength(1024);
				socket.receive(packet);
				if (EXCHANGE.equals(packet.getSocketAddress())) {
					if (console == null)
						continue;
					packet.setSocketAddress(console);
				} else {
					console = packet.getSocketAddress();
					packet.setSocketAddress(EXCHANGE);
				}
				socket.send(packet);
			}
		} catch (Exception e) {
			System.out.println("#e(ProxyServer):|" + e.getMessage() + "|");
		}
	}
}
