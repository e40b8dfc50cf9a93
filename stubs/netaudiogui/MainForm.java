// Stand-in of the NetAudio voice mail client window: lists the messages of a mailbox.
package netaudiogui;

import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import core2.ConsoleCore;
import netaudio.NetAudio;
import netaudio.NetAudioHardException;

/** Opens the box with its password through NetAudio and lists its unread, then heard, messages. */
public class MainForm extends JFrame {

	private static final long serialVersionUID = 1L;

	public MainForm(String ip, int port, int box, String pass) {
		super("Correo de voz " + ip + ":" + port + " - buzón " + box);
		DefaultListModel<String> messages = new DefaultListModel<>();
		try {
			byte[] pin = new byte[pass.length()];
			for (int i = 0; i < pin.length; i++)
				pin[i] = (byte) (pass.charAt(i) - '0');
			new NetAudio(ip, box, pin).Close();
			File folder = new File(ConsoleCore.resURL + ConsoleCore.VOICEMAIL_PATH + box);
			for (String state : new String[] { "new", "old" }) {
				String[] names = new File(folder, state).list();
				if (names == null)
					continue;
				Arrays.sort(names);
				for (String name : names)
					messages.addElement((state.equals("new") ? "nuevo: " : "") + name);
			}
		} catch (NetAudioHardException e) {
			messages.addElement(e.getMessage());
		}
		add(new JScrollPane(new JList<>(messages)));
		setSize(360, 240);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
