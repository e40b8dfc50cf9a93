// Stand-in of the NetAudio voice mail client library: its error for a mailbox that cannot be opened.
package netaudio;

public class NetAudioHardException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetAudioHardException(String message) {
		super(message);
	}
}
