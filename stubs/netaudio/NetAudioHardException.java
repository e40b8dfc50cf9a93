package netaudio;

public class NetAudioHardException extends Exception {
	private static final long serialVersionUID = 1L;
}
