package core2;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.swing.SwingUtilities;

/**
 * Enlace UDP con la placa de red de la central (puerto 1919).<br>
 * Envía las solicitudes a serverAddress y entrega cada datagrama recibido a
 * ConsoleManager.parserDatagramPacket. serverAddress es la dirección estática del servidor de
 * licencias, o la de broadcast hasta que la central responde (modo auto).
 */
public class ConsoleSocketClient extends Thread {

	public String serverAddress;

	private ConsoleManager consoleManager;
	private volatile DatagramSocket socket;
	private boolean serverFound = false;

	public ConsoleSocketClient(ConsoleManager consoleManager) {
		super("ConsoleSocketClient");
		setDaemon(true);
		this.consoleManager = consoleManager;
		serverAddress = getExchangeAddress();
	}

	// dirección de la central: estática, hallada (auto) o broadcast mientras no responde
	private String getExchangeAddress() {
		if (ConsoleCore.License.LicenseServerIPStatic || serverFound)
			return ConsoleCore.License.LicenseServerAddress;
		return ConsoleCore.License.LicenseBroadcastAddress;
	}

	public void run() {
		try {
			DatagramSocket s = new DatagramSocket(null);
			s.setReuseAddress(true);
			s.setBroadcast(true);
			s.bind(new InetSocketAddress(consoleManager.getConsoleSocketPort()));
			socket = s;
		} catch (BindException e) {
			ConsoleCore.showErrorDialog(ConsoleManager.ERROR_CANNOT_BIND_SOCKET, e.getMessage());
			return;
		} catch (Exception e) {
			ConsoleCore.showErrorDialog(ConsoleManager.ERROR_CANNOT_CREATE_SOCKET, e.getMessage());
			return;
		}
		ConsoleCore.TraceInfo.trace(ConsoleCore.T_METHOD, "#setCLT:<bound|" + socket.getLocalSocketAddress() + "|" + serverAddress + ">");

		byte[] data = new byte[1024];
		DatagramPacket packet = new DatagramPacket(data, data.length);
		while (true) {
			try {
				packet.setLength(data.length);
				socket.receive(packet);
				// la primera respuesta de la central fija su dirección (modo auto)
				if ((data[0] & 0xff) == 0xfb && !ConsoleCore.License.LicenseServerIPStatic && !serverFound) {
					serverFound = true;
					ConsoleCore.License.LicenseServerAddress = packet.getAddress().getHostAddress();
					serverAddress = ConsoleCore.License.LicenseServerAddress;
				}
				// con la vista activa el parser trabaja en el EDT (Swing); durante el arranque
				// el EDT espera las respuestas (loadForm, requestExtInfo) y se procesan aquí
				if (ConsoleCore.viewEnabled)
					SwingUtilities.invokeAndWait(() -> consoleManager.parserDatagramPacket(packet, data));
				else
					consoleManager.parserDatagramPacket(packet, data);
			} catch (Exception e) {
				System.out.println("#e(ConsoleSocketClient):|" + e.getMessage() + "|");
			}
		}
	}

	public void send(byte[] data, int length) {
		try {
			socket.send(new DatagramPacket(data, length, InetAddress.getByName(serverAddress), consoleManager.getConsoleSocketPort()));
		} catch (Exception e) {
			System.out.println("#e(send):|" + serverAddress + "|" + e.getMessage() + "|");
		}
		// los mensajes a broadcast fijan serverAddress sólo para ese envío
		serverAddress = getExchangeAddress();
	}
}
