// Stand-in of the NetAudio voice mail client library: opens a mailbox of the voice mail server.
package netaudio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.IntStream;

import core2.ConsoleCore;

/**
 * The server's mailboxes are the folders the run provides under the resources' VOICEMAIL_PATH, one
 * per box: "pin" holds its PIN digits, "new/" its unread messages, "old/" the heard ones, and a file
 * "vacation" marks the box on vacation. Messages are numbered unread first. The server is reached
 * only on this machine (127.x); nothing goes on the network.
 */
public class NetAudio {

	private final File box;

	public NetAudio(String ip, int box, byte[] pin) throws NetAudioHardException {
		if (!ip.startsWith("127."))
			throw new NetAudioHardException("Servidor " + ip + " inaccesible");
		this.box = new File(ConsoleCore.resURL + ConsoleCore.VOICEMAIL_PATH + box);
		StringBuilder typed = new StringBuilder();
		for (byte digit : pin)
			typed.append(digit);
		try {
			if (!typed.toString().equals(Files.readString(new File(this.box, "pin").toPath()).trim()))
				throw new NetAudioHardException("PIN incorrecto para el buzón " + box);
		} catch (IOException e) {
			throw new NetAudioHardException("Buzón " + box + " inexistente");
		}
	}

	public int[] GetUnreadMsgsIndex() {
		String[] unread = new File(box, "new").list();
		return IntStream.range(0, unread == null ? 0 : unread.length).toArray();
	}

	public boolean isOnVacation() {
		return new File(box, "vacation").exists();
	}

	/** Nothing is held open between calls. */
	public void Close() {
	}
}
