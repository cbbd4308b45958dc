package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The update server the iFlytek update stand-in asks (/autoupdate?package=...): the newest version offered for a
 * package, from data/update.json.
 */
class Update implements StandInServer.Part {

	@Override
	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.path.equals("/autoupdate")) {
			return false;
		}
		String latest = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/server/data"), "update.json")),
				StandardCharsets.UTF_8);
		if (!latest.contains("\"" + request.query.get("package") + "\"")) {
			request.reply(404, "text/plain", "unknown package".getBytes(StandardCharsets.UTF_8));
		} else {
			request.reply(200, "application/json; charset=utf-8", latest.getBytes(StandardCharsets.UTF_8));
		}
		return true;
	}
}
