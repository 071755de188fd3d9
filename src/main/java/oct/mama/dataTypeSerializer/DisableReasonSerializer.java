/*
 * Gson serializer and deserializer for DisableReason that uses the getValue() string as the JSON
 * form. Incoming strings are matched ignoring case against the constants, and matches are kept in
 * a static map so the same text is resolved once.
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

import oct.mama.dataType.DisableReason;

public class DisableReasonSerializer implements JsonDeserializer<DisableReason>, JsonSerializer<DisableReason>
{
	private static Map<String, DisableReason> mappingCache = new HashMap<String, DisableReason>();

	@Override
	public DisableReason deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		// The emptiness test is exact, so whitespace such as " " goes on to the scan and matches
		// only a constant with that value.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		DisableReason t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (DisableReason newT : DisableReason.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public JsonElement serialize(DisableReason src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
