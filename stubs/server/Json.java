/*
 * Stand-in helper for the replacement music server (see MusicServer): a minimal JSON reader and
 * writer, so the server needs nothing beyond the JDK. Objects become Obj (a LinkedHashMap), arrays
 * ArrayList, numbers Long or Double.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	/** A JSON object. */
	static final class Obj extends LinkedHashMap<String, Object> {
	}

	private final String text;
	private int position;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json parser = new Json(text);
		Object value = parser.value();
		parser.skipSpace();
		if (parser.position != text.length()) {
			throw new IllegalArgumentException("trailing text at " + parser.position);
		}
		return value;
	}

	private void skipSpace() {
		while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
			position++;
		}
	}

	private Object value() {
		skipSpace();
		char first = text.charAt(position);
		if (first == '{') {
			Obj map = new Obj();
			position++;
			skipSpace();
			if (text.charAt(position) == '}') {
				position++;
				return map;
			}
			while (true) {
				skipSpace();
				String key = (String) value();
				skipSpace();
				expect(':');
				map.put(key, value());
				skipSpace();
				// Any character other than } after a member is taken as the separator, so a
				// missing or wrong comma is not rejected, unlike standard JSON.
				if (text.charAt(position++) == '}') {
					return map;
				}
			}
		}
		if (first == '[') {
			List<Object> list = new ArrayList<>();
			position++;
			skipSpace();
			if (text.charAt(position) == ']') {
				position++;
				return list;
			}
			while (true) {
				list.add(value());
				skipSpace();
				if (text.charAt(position++) == ']') {
					return list;
				}
			}
		}
		if (first == '"') {
			return string();
		}
		for (Object word : new Object[] {Boolean.TRUE, Boolean.FALSE, null}) {
			if (text.startsWith(String.valueOf(word), position)) {
				position += String.valueOf(word).length();
				return word;
			}
		}
		int start = position;
		while (position < text.length() && "+-0123456789.eE".indexOf(text.charAt(position)) >= 0) {
			position++;
		}
		String number = text.substring(start, position);
		if (number.isEmpty()) {
			throw new IllegalArgumentException("bad JSON at " + start);
		}
		// Only a plain integer such as -12 becomes a Long, and 1.5 or 1e3 becomes a Double. An
		// integer beyond the long range throws NumberFormatException here, although standard JSON
		// allows it.
		return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
	}

	private String string() {
		StringBuilder out = new StringBuilder();
		char next;
		position++;
		while ((next = text.charAt(position++)) != '"') {
			if (next == '\\') {
				next = text.charAt(position++);
				// An escaped character other than these five or u is kept as it stands, so \" and
				// \\ come out right, but an unknown escape such as \x passes where standard JSON
				// would reject it.
				int escape = "ntrbf".indexOf(next);
				if (escape >= 0) {
					next = "\n\t\r\b\f".charAt(escape);
				} else if (next == 'u') {
					next = (char) Integer.parseInt(text.substring(position, position + 4), 16);
					position += 4;
				}
			}
			out.append(next);
		}
		return out.toString();
	}

	private void expect(char wanted) {
		if (text.charAt(position++) != wanted) {
			throw new IllegalArgumentException("expected " + wanted + " at " + (position - 1));
		}
	}

	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(out, value);
		return out.toString();
	}

	private static void write(StringBuilder out, Object value) {
		if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(out, String.valueOf(entry.getKey()));
				out.append(':');
				write(out, entry.getValue());
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			boolean first = true;
			for (Object item : (List<?>) value) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(out, item);
			}
			out.append(']');
		} else if (value instanceof String) {
			out.append('"');
			for (char next : ((String) value).toCharArray()) {
				if (next == '"' || next == '\\') {
					out.append('\\').append(next);
				} else if (next == '\n') {
					out.append("\\n");
				} else if (next == '\r') {
					out.append("\\r");
				} else if (next == '\t') {
					out.append("\\t");
				} else if (next < 0x20) {
					out.append(String.format("\\u%04x", (int) next));
				} else {
					out.append(next);
				}
			}
			out.append('"');
		} else {
			out.append(value);
		}
	}
}
