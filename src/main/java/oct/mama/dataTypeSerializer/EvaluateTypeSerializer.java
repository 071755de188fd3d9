/*
 * Gives Gson a two-way mapping between EvaluateType constants and their getValue() strings.
 * Deserializing ignores case and caches each resolved input in a static map; serializing writes
 * the value unchanged.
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

import oct.mama.dataType.EvaluateType;

public class EvaluateTypeSerializer implements JsonDeserializer<EvaluateType>, JsonSerializer<EvaluateType>
{
	private static Map<String, EvaluateType> mappingCache = new HashMap<String, EvaluateType>();

	@Override
	public EvaluateType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		// Empty input returns null before any cache access.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		EvaluateType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Scans in declaration order and keeps the first constant whose value equals the input
		// ignoring case.
		for (EvaluateType newT : EvaluateType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		// Null results are never stored.
		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public JsonElement serialize(EvaluateType src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
