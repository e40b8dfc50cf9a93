package core2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Cifrado por contraseña (PBE de javax.crypto) de los códigos de licencia y de la clave del
 * correo de voz. Sal, vector e iteraciones son fijos: el mismo texto con la misma clave da
 * siempre el mismo resultado, que se compara.
 */
public class ConsoleCryptoManager {

	public static String key1;
	public static String pass2;
	public static String license2;

	private static final String ALGORITHM = "PBEWithHmacSHA256AndAES_128";
	private static final byte[] SALT = { 0x31, 0x5A, 0x07, 0x6C, 0x22, 0x4B, 0x19, 0x70 };
	private static final int ITERATIONS = 1000;

	/** Clave aleatoria nueva en key1. */
	public static void createKey() {
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		key1 = Base64.getEncoder().encodeToString(key);
	}

	/** Código de licencia XXXX-XXXX-XXXX derivado de la clave raíz. */
	public static String createLicenseCode(int rootKey) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(ByteBuffer.allocate(4).putInt(rootKey).array());
			return String.format("%02X%02X-%02X%02X-%02X%02X", d[0], d[1], d[2], d[3], d[4], d[5]);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Texto cifrado con la clave, en Base64; sin clave no se cifra nada (null). */
	public static String encryptUsingPass(String text, String pass) {
		if (pass == null || pass.isEmpty())
			return null;
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, pass).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String decryptUsingPass(String text, String pass) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, pass).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher cipher(int mode, String pass) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(pass.toCharArray())),
				new PBEParameterSpec(SALT, ITERATIONS, new IvParameterSpec(new byte[16])));
		return cipher;
	}
}
