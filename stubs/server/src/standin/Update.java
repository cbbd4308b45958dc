package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The update server the iFlytek update stand-in asks (/autoupdate?package=...): the newest version offered for a
 * package, from data/update.json. Downloads of an app (/download/...apk, as the old settings' UpdateService fetches
 * it) get a small archive that holds that version record (no real app is built here).
 */
class Update implements StandInServer.Part {

	@Override
	public boolean handle(StandInServer.Request request) throws IOException {
		boolean download = request.path.startsWith("/download/") && request.path.endsWith(".apk");
		if (!download && !request.path.equals("/autoupdate")) {
			return false;
		}
		String latest = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/server/data"), "update.json")),
				StandardCharsets.UTF_8);
		if (download) {
			ByteArrayOutputStream apk = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(apk)) {
				zip.putNextEntry(new ZipEntry("update.json"));
				zip.write(latest.getBytes(StandardCharsets.UTF_8));
			}
			request.reply(200, "application/vnd.android.package-archive", apk.toByteArray());
			return true;
		}
		if (!latest.contains("\"" + request.query.get("package") + "\"")) {
			request.reply(404, "text/plain", "unknown package".getBytes(StandardCharsets.UTF_8));
		} else {
			request.reply(200, "application/json; charset=utf-8", latest.getBytes(StandardCharsets.UTF_8));
		}
		return true;
	}
}
