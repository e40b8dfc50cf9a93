// Stand-in of the exchange (PBX) and its network board, as the console sees it on UDP port 1919.
// A plain device: it keeps a small state (lines, 4 devices, extensions, DND/diversion bytes, LU
// blocks, wake-ups, agenda, clock), answers the console's requests in the format
// ConsoleManager.parserDatagramPacket reads (to the sender), and broadcasts its status (0x80) and
// clock (0x97) after each change and every 3 s, and caller IDs and parkings as they happen, to
// 127.255.255.255:1919 (every console on this machine). Licence requests (0x99) are always
// refused. It listens on 127.0.0.2:1919 (SO_REUSEADDR, so a console here can bind port 1919 too).
//   java -cp target/classes pbx.PbxStandIn <model 0..4> <flexible>...
// Standard input takes the phones' side: "call <from> <to>", "ring <line> <number> <to>",
// "door <ext>" (the door phone rings it), "hangup <ext>" (extensions by flexible number, lines from
// 1), and "agenda <1..100> <number>".
package pbx;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class PbxStandIn {

	// lines and extensions per model, as setCoreParameters: Tekna, Selenia, 412, TKX, SLX
	static final int[] LINES = { 12, 8, 4, 16, 8 };
	static final int[] EXTENSIONS = { 96, 24, 12, 144, 24 };

	// extension states: idle, calling, rung (internal / external), talking, rung by the door, door taken
	static final int IDLE = 0, CALLING = 6, RUNG = 8, RUNG_EXT = 9, TALKING = 10, DOOR_RING = 11, DOOR = 12;
	// line states: free, parked, ringing, taken by the console
	static final int FREE = 0, PARKED = 3, RINGING = 4, TAKEN = 10;

	final int model;
	final int[] flexible, ext, peer, heldLine, progHi, progLo, wakeHour, wakeMin;
	final int[] line, device = new int[4];
	final boolean[] blocked;
	public final String[] agenda = new String[100];
	final InetSocketAddress broadcast = new InetSocketAddress("127.255.255.255", 1919);
	DatagramSocket socket;
	Timer timer;

	public PbxStandIn(int model, int... flexibles) {
		this.model = model;
		int n = EXTENSIONS[model];
		flexible = Arrays.copyOf(flexibles, n);
		ext = new int[n];
		peer = new int[n];
		heldLine = new int[n];
		progHi = new int[n];
		progLo = new int[n];
		wakeHour = new int[n];
		wakeMin = new int[n];
		blocked = new boolean[n];
		line = new int[LINES[model]];
		Arrays.fill(peer, -1);
		Arrays.fill(heldLine, -1);
		Arrays.fill(wakeHour, 0xff);
		Arrays.fill(wakeMin, 0xff);
		Arrays.fill(agenda, "");
	}

	public static void main(String[] args) throws Exception {
		int[] flexibles = new int[args.length - 1];
		for (int i = 1; i < args.length; i++)
			flexibles[i - 1] = Integer.parseInt(args[i]);
		PbxStandIn pbx = new PbxStandIn(Integer.parseInt(args[0]), flexibles);
		pbx.start();
		System.out.println("#PbxStandIn:|model " + args[0] + "|" + pbx.socket.getLocalSocketAddress() + "|");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String s;
		while ((s = in.readLine()) != null) {
			String[] w = s.trim().split("\\s+");
			try {
				if (w[0].equals("call"))
					pbx.call(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				else if (w[0].equals("ring"))
					pbx.ring(Integer.parseInt(w[1]) - 1, w[2], Integer.parseInt(w[3]));
				else if (w[0].equals("door"))
					pbx.door(Integer.parseInt(w[1]));
				else if (w[0].equals("hangup"))
					pbx.hangUp(Integer.parseInt(w[1]));
				else if (w[0].equals("agenda"))
					pbx.agenda[Integer.parseInt(w[1]) - 1] = w[2];
			} catch (Exception e) {
				System.out.println("#e:|" + e + "|");
			}
		}
	}

	public void start() throws Exception {
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress("127.0.0.2", 1919));
		new Thread(this::receive, "PbxStandIn").start();
		timer = new Timer("PbxStandIn.status", true);
		timer.schedule(new TimerTask() {
			public void run() {
				sendStatus();
			}
		}, 3000, 3000);
	}

	public void close() {
		timer.cancel();
		socket.close();
	}

	void receive() {
		byte[] data = new byte[1024];
		DatagramPacket p = new DatagramPacket(data, data.length);
		while (!socket.isClosed()) {
			try {
				p.setLength(data.length);
				socket.receive(p);
				int[] r = new int[p.getLength()];
				for (int i = 0; i < r.length; i++)
					r[i] = data[i] & 0xff;
				if (r.length > 2 && r[0] == 0xfc)
					request(r, p.getSocketAddress());
			} catch (Exception e) {
				if (!socket.isClosed())
					System.out.println("#e(PbxStandIn):|" + e + "|");
			}
		}
	}

	synchronized void request(int[] r, SocketAddress from) {
		int own = r.length > 3 ? r[3] : 0;
		switch (r[2]) {
		case 0x99: // licencia: siempre rechazada (flag 0)
			send(from, 0x99, r[3], 0, 0, 0, 0);
			return;
		case 0x20:
			send(from, 0x81, flexibles(0, Math.min(120, ext.length)));
			if (model == 3)
				send(from, 0x8d, flexibles(120, 144));
			return;
		case 0x26:
			send(from, 0x89, pairs(progHi, progLo, 0, Math.min(120, ext.length)));
			if (model == 3)
				send(from, 0x8a, pairs(progHi, progLo, 120, 144));
			return;
		case 0x2a:
			int[] lu = new int[ext.length];
			for (int i = 0; i < lu.length; i++)
				lu[i] = blocked[i] ? 1 : 0;
			send(from, 0x95, lu);
			return;
		case 0x2c:
			send(from, 0x96, pairs(wakeMin, wakeHour, 0, Math.min(120, ext.length)));
			if (model == 3)
				send(from, 0x9a, pairs(wakeMin, wakeHour, 120, 144));
			return;
		case 0x21:
			send(from, 0x83, agenda(0, -1));
			send(from, 0x84, agenda(25, -1));
			return;
		case 0x22:
			send(from, 0x86, agenda(50, own));
			send(from, 0x87, agenda(75, own));
			return;
		case 0x25: // programa DND / desvío del interno r[3]
			progHi[own] = r[4];
			progLo[own] = r[5];
			break;
		case 0x2d: // despertador del interno r[4], hora y minutos BCD (0xff borra)
			wakeHour[r[4]] = r[5];
			wakeMin[r[4]] = r[6];
			break;
		case 0x2b: // bloqueo LU del interno r[4]: 0xc0 bloquea, 0xc1 libera
			blocked[r[4]] = r[5] == 0xc0;
			break;
		case 0x01: // llama al interno r[4]
			connect(own, r[4], RUNG);
			break;
		case 0x02: // toma la línea r[4]; si sonaba, la atiende
			for (int i = 0; i < ext.length; i++)
				if (heldLine[i] == r[4] && line[r[4]] == RINGING)
					release(i);
			line[r[4]] = TAKEN;
			heldLine[own] = r[4];
			ext[own] = TALKING;
			break;
		case 0x03: // portero 1, 2 (0: busca-personas)
			device[r[4] == 0 ? 2 : r[4] - 1] = 2;
			ext[own] = DOOR;
			break;
		case 0x05: // abre la cerradura y libera el portero
			device[r[4] - 1] = 0;
			ext[own] = IDLE;
			break;
		case 0x04: // diurno / nocturno
			device[3] = device[3] == 0 ? 2 : 0;
			break;
		case 0x06: // estaciona la línea tomada
			if (heldLine[own] >= 0) {
				line[heldLine[own]] = PARKED;
				send(null, 0x91, own, heldLine[own]);
				heldLine[own] = -1;
			}
			ext[own] = IDLE;
			break;
		case 0x07: // desestaciona la línea r[4]
			if (line[r[4]] == PARKED) {
				line[r[4]] = TAKEN;
				heldLine[own] = r[4];
				ext[own] = TALKING;
			}
			break;
		case 0x08: // llama al grupo
			ext[own] = CALLING;
			break;
		case 0x27: // número de la agenda r[4]r[5] por una línea libre
		case 0x29: // número marcado desde la PC
			for (int i = 0; i < line.length; i++)
				if (line[i] == FREE) {
					line[i] = TAKEN;
					heldLine[own] = i;
					ext[own] = TALKING;
					break;
				}
			break;
		case 0x28: // captura la llamada que suena en el interno r[4]
			if (ext[r[4]] == RUNG || ext[r[4]] == RUNG_EXT) {
				int caller = peer[r[4]];
				heldLine[own] = heldLine[r[4]];
				release(r[4]);
				if (caller >= 0)
					connect(caller, own, TALKING);
				if (heldLine[own] >= 0)
					line[heldLine[own]] = TAKEN;
				ext[own] = TALKING;
			}
			break;
		default:
			return;
		}
		sendStatus();
	}

	/** An extension calls another (by flexible number): caller ID 0x82. */
	public synchronized void call(int from, int to) {
		connect(position(from), position(to), RUNG);
		sendStatus();
	}

	/** An outside call on a line rings an extension: caller ID 0x90. */
	public synchronized void ring(int l, String number, int to) {
		int t = position(to);
		int[] body = new int[18];
		body[0] = t;
		body[1] = l;
		for (int i = 0; i < 16; i++)
			body[2 + i] = i < number.length() ? number.charAt(i) - '0' : 0x0f;
		line[l] = RINGING;
		heldLine[t] = l;
		ext[t] = RUNG_EXT;
		send(null, 0x90, body);
		sendStatus();
	}

	/** The door phone rings the extension until it hangs up. */
	public synchronized void door(int to) {
		ext[position(to)] = DOOR_RING;
		sendStatus();
	}

	/** The extension hangs up, or its ringing stops: its call ends on both sides. */
	public synchronized void hangUp(int flex) {
		int e = position(flex);
		if (peer[e] >= 0)
			release(peer[e]);
		release(e);
		sendStatus();
	}

	void connect(int from, int to, int state) {
		ext[from] = state == RUNG ? CALLING : state;
		ext[to] = state;
		peer[from] = to;
		peer[to] = from;
		if (state == RUNG)
			send(null, 0x82, to, from);
	}

	void release(int e) {
		if (heldLine[e] >= 0 && line[heldLine[e]] != PARKED)
			line[heldLine[e]] = FREE;
		heldLine[e] = -1;
		peer[e] = -1;
		ext[e] = IDLE;
	}

	int position(int flex) {
		for (int i = 0; i < flexible.length; i++)
			if (flexible[i] == flex)
				return i;
		throw new IllegalArgumentException("no extension " + flex);
	}

	// flexibles en BCD: unidades y decenas, luego centenas; el bit 7 marca la operadora (posición 0)
	int[] flexibles(int from, int to) {
		int[] b = new int[2 * (to - from)];
		for (int i = from; i < to; i++) {
			int f = flexible[i];
			if (f == 0) {
				// sin equipar: fuera de rango (> 999)
				b[2 * (i - from)] = 0xff;
				b[2 * (i - from) + 1] = 0x0f;
			} else {
				b[2 * (i - from)] = bcd(f % 100);
				b[2 * (i - from) + 1] = f / 100 | (i == 0 ? 0x80 : 0);
			}
		}
		return b;
	}

	int[] pairs(int[] first, int[] second, int from, int to) {
		int[] b = new int[2 * (to - from)];
		for (int i = from; i < to; i++) {
			b[2 * (i - from)] = first[i];
			b[2 * (i - from) + 1] = second[i];
		}
		return b;
	}

	// 25 números de 8 bytes (dos dígitos por byte, 0xf termina), cada par de bytes intercambiado;
	// la agenda individual lleva el interno en el primer byte
	int[] agenda(int first, int dest) {
		int[] code = new int[200];
		Arrays.fill(code, 0xff);
		for (int e = 0; e < 25; e++) {
			String s = agenda[first + e];
			for (int d = 0; d < s.length() && d < 16; d++) {
				int v = "0123456789*#p".indexOf(s.charAt(d));
				v = v < 10 ? v : v + 1;
				int k = 8 * e + d / 2;
				code[k] = d % 2 == 0 ? (v << 4) | 0x0f : (code[k] & 0xf0) | v;
			}
		}
		int[] b = new int[200];
		for (int i = 0; i < 200; i += 2) {
			b[i] = code[i + 1];
			b[i + 1] = code[i];
		}
		if (dest >= 0)
			b[0] = dest;
		return b;
	}

	static int bcd(int v) {
		return (v / 10 << 4) | (v % 10);
	}

	synchronized void sendStatus() {
		int[] body = new int[line.length + 4 + ext.length];
		System.arraycopy(line, 0, body, 0, line.length);
		System.arraycopy(device, 0, body, line.length, 4);
		System.arraycopy(ext, 0, body, line.length + 4, ext.length);
		send(null, 0x80, body);
		LocalDateTime t = LocalDateTime.now();
		String version = "PbxStandIn " + model;
		int[] clock = new int[6 + version.length() + 1];
		clock[0] = bcd(t.getMinute());
		clock[1] = bcd(t.getHour());
		clock[2] = bcd(t.getDayOfMonth());
		clock[3] = bcd(t.getMonthValue());
		clock[4] = t.getDayOfWeek().getValue();
		clock[5] = bcd(t.getYear() % 100);
		for (int i = 0; i < version.length(); i++)
			clock[6 + i] = version.charAt(i);
		send(null, 0x97, clock);
	}

	// 0xFB, cantidad de bytes que siguen, código, datos; a "to" o en broadcast
	void send(SocketAddress to, int op, int... body) {
		byte[] b = new byte[3 + body.length];
		b[0] = (byte) 0xfb;
		b[1] = (byte) (body.length + 1);
		b[2] = (byte) op;
		for (int i = 0; i < body.length; i++)
			b[3 + i] = (byte) body[i];
		try {
			socket.send(new DatagramPacket(b, b.length, to != null ? to : broadcast));
		} catch (Exception e) {
			System.out.println("#e(PbxStandIn.send):|" + e + "|");
		}
	}
}
