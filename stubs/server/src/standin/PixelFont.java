package standin;

import java.awt.image.BufferedImage;

/** A 3x5 pixel font for digits, '/', '-' and ':' so generated pictures can show their ids without system fonts. */
final class PixelFont {

	private static final String CHARS = "0123456789/-:";
	private static final String[] GLYPHS = {
		"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
		"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111",
		"001001010100100", "000000111000000", "000010000010000",
	};

	private PixelFont() {
	}

	/** Writes text centred in a square of the given size, as large as fits. */
	static void draw(BufferedImage image, String text, int argb, int size) {
		int scale = Math.max(1, Math.min(8, (size - 16) / (text.length() * 4)));
		int x0 = (size - text.length() * 4 * scale) / 2;
		int y0 = (size - 5 * scale) / 2;
		for (int i = 0; i < text.length(); i++) {
			int g = CHARS.indexOf(text.charAt(i));
			if (g < 0) {
				continue;
			}
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 3; col++) {
					if (GLYPHS[g].charAt(row * 3 + col) == '1') {
						fill(image, x0 + (i * 4 + col) * scale, y0 + row * scale, scale, argb);
					}
				}
			}
		}
	}

	private static void fill(BufferedImage image, int x, int y, int scale, int argb) {
		for (int dy = 0; dy < scale; dy++) {
			for (int dx = 0; dx < scale; dx++) {
				image.setRGB(x + dx, y + dy, argb);
			}
		}
	}
}
