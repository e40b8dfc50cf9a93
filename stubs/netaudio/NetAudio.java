package netaudio;

public class NetAudio {
	public NetAudio(String ip, int box, byte[] pin) throws NetAudioHardException { }
	public int[] GetUnreadMsgsIndex() { return new int[0]; }
	public boolean isOnVacation() { return false; }
	public void Close() { }
}
