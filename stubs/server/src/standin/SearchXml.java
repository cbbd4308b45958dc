package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;

/**
 * XML writer and request-parameter reader of the search part. The XML is written without any whitespace between
 * elements: several SDK parsers keep appending text to the last element they saw, so indentation would end up in
 * values ("120000" must arrive alone).
 */
final class SearchXml {

	/** Search status codes: success, nothing matched, malformed request, unknown method. */
	static final String OK = "120000", NOT_FOUND = "120001", REJECTED = "120002", UNKNOWN = "120003";
	static final String NOT_FOUND_MSG = "未找到相关结果";

	/** A refused or empty request; code is one of the status codes above. */
	static final class Reject extends RuntimeException {
		final String code;

		Reject(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static Reject notFound() {
		return new Reject(NOT_FOUND, NOT_FOUND_MSG);
	}

	static Reject rejected(String message) {
		return new Reject(REJECTED, message);
	}

	private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	private final Deque<String> open = new ArrayDeque<>();

	/** Opens an element; attributes come as name, value pairs. */
	SearchXml open(String tag, String... attributes) {
		out.append('<').append(tag);
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			out.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
		}
		out.append('>');
		open.push(tag);
		return this;
	}

	SearchXml close() {
		out.append("</").append(open.pop()).append('>');
		return this;
	}

	/** An element holding text (an empty one for null). */
	SearchXml leaf(String tag, Object text, String... attributes) {
		open(tag, attributes);
		out.append(escape(text == null ? "" : text.toString()));
		return close();
	}

	/** A coordinate{string lon, string lat} pair in degrees. */
	SearchXml coordinate(double lon, double lat) {
		return open("coordinate").leaf("string", deg(lon)).leaf("string", deg(lat)).close();
	}

	byte[] bytes() {
		while (!open.isEmpty()) {
			close();
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String deg(double v) {
		return String.format(Locale.ROOT, "%.6f", v);
	}

	static String num(double v, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", v);
	}

	/** Reads the decoded query; missing or malformed parameters throw a REJECTED Reject saying which and why. */
	static final class Params {
		private final Map<String, String> query;

		Params(Map<String, String> query) {
			this.query = query;
		}

		boolean has(String name) {
			String v = query.get(name);
			return v != null && !v.isBlank();
		}

		String text(String name) {
			if (!has(name)) {
				throw rejected("缺少参数 " + name);
			}
			return query.get(name).trim();
		}

		String text(String name, String fallback) {
			return has(name) ? query.get(name).trim() : fallback;
		}

		double number(String name, double min, double max) {
			String v = text(name);
			double d;
			try {
				d = Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw rejected("参数 " + name + " 不是数字: " + v);
			}
			if (Double.isNaN(d) || d < min || d > max) {
				throw rejected("参数 " + name + " 超出范围 [" + fmt(min) + ", " + fmt(max) + "]: " + v);
			}
			return d;
		}

		double number(String name, double fallback, double min, double max) {
			return has(name) ? number(name, min, max) : fallback;
		}

		int integer(String name, int fallback, int min, int max) {
			if (!has(name)) {
				return fallback;
			}
			String v = text(name);
			try {
				int i = Integer.parseInt(v);
				if (i < min || i > max) {
					throw rejected("参数 " + name + " 超出范围 [" + min + ", " + max + "]: " + v);
				}
				return i;
			} catch (NumberFormatException e) {
				throw rejected("参数 " + name + " 不是整数: " + v);
			}
		}

		/** A comma-separated list of numbers, at least min of them and a multiple of group. */
		double[] numbers(String name, int min, int group) {
			String[] parts = text(name).split(",");
			double[] values = new double[parts.length];
			for (int i = 0; i < parts.length; i++) {
				try {
					values[i] = Double.parseDouble(parts[i].trim());
				} catch (NumberFormatException e) {
					throw rejected("参数 " + name + " 含有非数字: " + parts[i]);
				}
			}
			if (values.length < min || values.length % group != 0) {
				throw rejected("参数 " + name + " 的数值个数应为" + group + "的倍数且至少" + min + "个: " + values.length);
			}
			return values;
		}

		/** A six-digit adcode, or null when absent. */
		String adcode(String name) {
			if (!has(name)) {
				return null;
			}
			String v = text(name);
			if (!v.matches("\\d{6}")) {
				throw rejected("参数 " + name + " 应为6位行政区划代码: " + v);
			}
			return v;
		}

		private static String fmt(double d) {
			return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
		}
	}
}
