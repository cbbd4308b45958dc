package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Map tiles of the SDK's layers under /tile/{layer}/: plain generated pictures (no map data is rendered) that
 * show their z/x/y, each layer in its own colour. Paths follow the SDK: "z/z-x-y.png", "z/Rr/Cc/z-x-y.png",
 * hot points "?level=z&tileX=x&tileY=y", satellite "z/XXYY/.../(z*2^40+y*2^20+x).jpg", and the annotation
 * layer's "{adcode}/timestamp.txt".
 */
class Tiles implements StandInServer.Part {

	private static final Pattern FLAT = Pattern.compile(".*/(\\d+)-(\\d+)-(\\d+)\\.png");
	private static final Pattern PACKED = Pattern.compile(".*/(\\d+)\\.jpg");

	/** Fill, ink (ARGB) per layer: base maps opaque, overlay layers see-through. */
	private static int[] colours(String layer) {
		switch (layer) {
		case "zh": return new int[] {0xFFF2EFE9, 0xFF5D4037};
		case "en": return new int[] {0xFFE3EEF7, 0xFF1A3A5C};
		case "traffic": return new int[] {0x00000000, 0xFF2E7D32};
		case "hot": return new int[] {0x00000000, 0xFFC62828};
		case "pass": return new int[] {0x00000000, 0xFF1565C0};
		case "sat": return new int[] {0xFF2F4F2F, 0xFFE0E0E0};
		default: return null;
		}
	}

	@Override
	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.path.startsWith("/tile/")) {
			return false;
		}
		String rest = request.path.substring("/tile/".length());
		int slash = rest.indexOf('/');
		String layer = slash < 0 ? rest : rest.substring(0, slash);
		int[] colours = colours(layer);
		if (colours == null) {
			return false;
		}
		if (rest.endsWith("/timestamp.txt")) {
			String stamp = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
			request.reply(200, "text/plain", stamp.getBytes("UTF-8"));
			return true;
		}
		long z, x, y;
		Matcher flat = FLAT.matcher(request.path);
		Matcher packed = PACKED.matcher(request.path);
		if (request.query.containsKey("level")) {
			z = Long.parseLong(request.query.get("level"));
			x = Long.parseLong(request.query.get("tileX"));
			y = Long.parseLong(request.query.get("tileY"));
		} else if (flat.matches()) {
			z = Long.parseLong(flat.group(1));
			x = Long.parseLong(flat.group(2));
			y = Long.parseLong(flat.group(3));
		} else if (packed.matches()) {
			long v = Long.parseLong(packed.group(1));
			z = v >> 40;
			y = (v >> 20) & 0xFFFFF;
			x = v & 0xFFFFF;
		} else {
			return false;
		}
		boolean jpg = request.path.endsWith(".jpg");
		request.reply(200, jpg ? "image/jpeg" : "image/png", tile(colours, z + "/" + x + "/" + y, jpg));
		return true;
	}

	/** A 256 px tile: fill, a border line, and the label written large in the middle. */
	static byte[] tile(int[] colours, String label, boolean jpg) throws IOException {
		BufferedImage image = new BufferedImage(256, 256, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		for (int py = 0; py < 256; py++) {
			for (int px = 0; px < 256; px++) {
				boolean edge = px < 2 || py < 2;
				image.setRGB(px, py, edge ? colours[1] : colours[0]);
			}
		}
		PixelFont.draw(image, label, colours[1], 256);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, jpg ? "jpg" : "png", out);
		return out.toByteArray();
	}
}
