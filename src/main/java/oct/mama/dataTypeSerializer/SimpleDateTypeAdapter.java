/*
 * Gson adapter for java.util.Date, handed out by FACTORY: writes dates as date-time text and reads
 * null, blank, digit-only or formatted strings, giving null where parsing fails.
 */
package oct.mama.dataTypeSerializer;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间解析: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" 或 unix 秒数
 */
public class SimpleDateTypeAdapter extends TypeAdapter<Date> {

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@SuppressWarnings("unchecked")
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			// Exact class match, so Date subclasses are left to other adapters.
			return type.getRawType() == Date.class ? (TypeAdapter<T>) new SimpleDateTypeAdapter() : null;
		}
	};

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	@Override
	public void write(JsonWriter out, Date value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		// A new formatter per call, since SimpleDateFormat is not thread-safe; the device's
		// default time zone applies.
		out.value(new SimpleDateFormat(DATE_TIME, Locale.US).format(value));
	}

	@Override
	public Date read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		// nextString also accepts a JSON number token, so unquoted seconds reach the digit check
		// as text.
		String value = in.nextString().trim();
		if ("".equals(value)) {
			return null;
		}
		// Digits are Unix seconds: "1500" gives 1500000 ms; a value beyond Long's range makes
		// parseLong throw.
		if (value.matches("\\d+")) {
			return new Date(Long.parseLong(value) * 1000L);
		}
		try {
			// Over 10 characters picks the date-time pattern, exactly 10 the date-only one.
			return new SimpleDateFormat(value.length() > DATE.length() ? DATE_TIME : DATE, Locale.US).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}
}
