package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The legacy ITS service, http://service.example:18080/itsdpss/its2.&lt;op&gt;?jtcx=... (Prasevmsm). jtcx is the query
 * "k=v&amp;k=v" encrypted as com.vallavia.comm.DesEncryption does: DES (ECB, PKCS5) with the first 8 bytes of the key's
 * UTF-8 bytes (zero-padded), Base64 without line breaks, then URL-encoded (the server's Request already URL-decodes).
 * The key is Prasevmsm.key, "KEY_PLACEHOLDER" (-Dstandin.itsKey to change it). Replies are XML.
 *
 * Answered ops: its2.reg. Others are left to other parts (handle returns false); add one to {@link #ops}.
 */
class Its {

	static final String ROOT = "/itsdpss/";

	interface Op {
		/** Reply body (XML) for the decrypted fields. */
		String answer(Map<String, String> fields);
	}

	private final Map<String, Op> ops = new LinkedHashMap<>();

	Its() {
		ops.put("its2.reg", Its::register);
	}

	static String key() {
		return System.getProperty("standin.itsKey", "KEY_PLACEHOLDER");
	}

	boolean handle(StandInServer.Request request) throws IOException {
		Op op = ops.get(request.path.substring(ROOT.length()));
		if (op == null) {
			return false;
		}
		Map<String, String> fields;
		try {
			fields = decrypt(request.query.get("jtcx"), key());
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			request.reply(400, "text/plain; charset=utf-8", ("bad jtcx: " + e).getBytes(StandardCharsets.UTF_8));
			return true;
		}
		request.reply(200, "text/xml; charset=utf-8", op.answer(fields).getBytes(StandardCharsets.UTF_8));
		return true;
	}

	/** Decrypts a jtcx value (already URL-decoded) into its fields, in order. */
	static Map<String, String> decrypt(String jtcx, String key) throws GeneralSecurityException {
		if (jtcx == null || jtcx.isEmpty()) {
			throw new IllegalArgumentException("no jtcx");
		}
		byte[] cipherText = Base64.getDecoder().decode(jtcx.trim().replace(' ', '+'));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
		String plain = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : plain.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			fields.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		return fields;
	}

	/** The inverse of {@link #decrypt}, as DesEncryption.encrypt does (before URL-encoding); for tests. */
	static String encrypt(String plain, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	/** its2.reg: records clientId/factId/factPwd; confirmation 1 when clientId is present, else 0. */
	private static String register(Map<String, String> fields) {
		Map<String, String> record = new LinkedHashMap<>();
		for (String f : new String[] {"clientId", "factId", "factPwd"}) {
			record.put(f, fields.getOrDefault(f, ""));
		}
		Store.recordItsRegistration(record);
		String clientId = fields.get("clientId");
		boolean ok = clientId != null && !clientId.trim().isEmpty() && !"null".equals(clientId);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><confirmation>" + (ok ? 1 : 0) + "</confirmation></result>";
	}
}
