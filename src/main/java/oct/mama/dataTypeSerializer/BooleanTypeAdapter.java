/*
 * Gson adapter that reads booleans leniently and writes them as JSON strings; FACTORY supplies it
 * for both Boolean and primitive boolean.
 */
package oct.mama.dataTypeSerializer;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@SuppressWarnings("unchecked")
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			return type.getRawType() == Boolean.class || type.getRawType() == boolean.class
					? (TypeAdapter<T>) new BooleanTypeAdapter() : null;
		}
	};

	@Override
	public void write(JsonWriter out, Boolean value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		// JsonWriter.value(String) writes a quoted string, so true comes out as "true" rather than
		// a bare literal.
		out.value(String.valueOf(value.booleanValue()));
	}

	@Override
	public Boolean read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			// JSON null becomes false, so read never yields null.
			return false;
		}
		try {
			return in.nextBoolean();
		} catch (Exception e1) {
			// Not a JSON boolean: read it as text; anything but "0" or "false" counts as true
			String value;
			try {
				value = in.nextName();
			} catch (Exception e2) {
				// A JSON number also reaches here; nextString returns its text, so a number 0
				// reads as false.
				value = in.nextString();
			}
			if (value == null || "".equals(value.trim())) {
				return false;
			}
			// Trimmed text is compared exactly: "0" and "false" give false, while "FALSE", "1" or
			// "yes" give true.
			return "0".equals(value.trim()) ? false : String.valueOf(false).equals(value.trim()) ? false : true;
		}
	}
}
