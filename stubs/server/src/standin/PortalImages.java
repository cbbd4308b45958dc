package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Portal pictures under /jtcximg/ (http://www.traffic-portal.example/jtcximg/..., see Urls): generated PNGs that show
 * the digits of their id, one colour per kind. Any id is served (the ids come from the app's own lists).
 * <ul>
 * <li>/diagram/&lt;id&gt;.png: 480x320, /diagram/2x/&lt;id&gt;.png: 960x640 (diagram pictures)</li>
 * <li>/cityhot/&lt;id&gt;.png and the heat map /cityhot//&lt;id&gt;_App.png: 352x288 (camera pictures)</li>
 * <li>/news/&lt;icon&gt;: 640x320 (news banners and icons; always PNG whatever the name's extension)</li>
 * </ul>
 */
class PortalImages {

	static final String ROOT = "/jtcximg/";

	private static final Pattern DIAGRAM = Pattern.compile("/jtcximg/diagram/(2x/)?([^/]+)\\.png");
	private static final Pattern CITYHOT = Pattern.compile("/jtcximg/cityhot/+([^/]+)\\.png");
	private static final Pattern NEWS = Pattern.compile("/jtcximg/news/([^/]+)");

	boolean handle(StandInServer.Request request) throws IOException {
		Matcher m;
		byte[] png;
		if ((m = DIAGRAM.matcher(request.path)).matches()) {
			boolean big = m.group(1) != null;
			png = picture(big ? 960 : 480, big ? 640 : 320, big ? 0xFF1E3A5F : 0xFF2B4C7E, 0xFFFFFFFF, m.group(2));
		} else if ((m = CITYHOT.matcher(request.path)).matches()) {
			boolean heat = m.group(1).endsWith("_App");
			png = picture(352, 288, heat ? 0xFF8E24AA : 0xFFE65100, 0xFFFFFFFF, m.group(1));
		} else if ((m = NEWS.matcher(request.path)).matches()) {
			String icon = m.group(1);
			int dot = icon.lastIndexOf('.');
			png = picture(640, 320, 0xFF2E7D32, 0xFFFFFFFF, dot < 0 ? icon : icon.substring(0, dot));
		} else {
			return false;
		}
		request.reply(200, "image/png", png);
		return true;
	}

	/** Fill, a 4 px frame in the ink colour, and the digits of the id written in the middle. */
	static byte[] picture(int width, int height, int fill, int ink, String id) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean frame = x < 4 || y < 4 || x >= width - 4 || y >= height - 4;
				image.setRGB(x, y, frame ? ink : fill);
			}
		}
		String digits = id.replaceAll("[^0-9]", "");
		if (!digits.isEmpty()) {
			int size = Math.min(width, height);
			// PixelFont centres in a square: draw into the centred square (a sub-image shares the pixels).
			PixelFont.draw(image.getSubimage((width - size) / 2, (height - size) / 2, size, size), digits, ink, size);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
