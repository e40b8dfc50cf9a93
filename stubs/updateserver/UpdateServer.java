// Stand-in of the vendor's update web server: serves update.txt and update.zip from a folder.
package updateserver;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * Answers every GET with the file of the folder named like the last part of the asked path
 * (.../update8/update.txt gives update.txt: version on the first line, build on the second),
 * 404 when the folder has no such file. It listens on 127.0.0.1 only; runs point the vendor
 * host name of the console's update URLs there with -Djdk.net.hosts.file=&lt;hosts file&gt;.
 * The URLs name no port, so the default is 80.
 * Usage: UpdateServer &lt;folder&gt; [port]
 */
public class UpdateServer {

	public static HttpServer start(File folder, int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
			System.out.println("#UpdateServer:|GET " + path + "|" + file.isFile() + "|");
			if (file.isFile()) {
				byte[] content = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, content.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(content);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
	}
}
