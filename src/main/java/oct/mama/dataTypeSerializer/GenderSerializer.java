/*
 * Lets Gson treat Gender as a string: the constant's getValue() is written out, and input text is
 * matched against those values ignoring case, with each resolved input remembered in a static map.
 */
package oct.mama.dataTypeSerializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import oct.mama.dataType.Gender;

public class GenderSerializer implements JsonDeserializer<Gender>, JsonSerializer<Gender>
{
	private static Map<String, Gender> mappingCache = new HashMap<String, Gender>();

	@Override
	public Gender deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		// A cache hit skips the scan entirely.
		Gender t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (Gender newT : Gender.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		// A null result (no match) is not stored, so unknown text is searched again on each call.
		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public JsonElement serialize(Gender src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
