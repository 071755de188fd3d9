/*
 * Converts EvaluateStatus for Gson: out as the getValue() string, in by matching a string
 * case-insensitively against each constant's value. A static cache keyed on the exact input saves
 * the scan for repeated strings.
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

import oct.mama.dataType.EvaluateStatus;

public class EvaluateStatusSerializer implements JsonDeserializer<EvaluateStatus>, JsonSerializer<EvaluateStatus>
{
	private static Map<String, EvaluateStatus> mappingCache = new HashMap<String, EvaluateStatus>();

	@Override
	public EvaluateStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Input that is not a primitive, such as a JSON object, makes getAsString throw rather
		// than return null.
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		EvaluateStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (EvaluateStatus newT : EvaluateStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		// Returns null for an unmatched string and leaves the cache as it was.
		return t;
	}

	@Override
	public JsonElement serialize(EvaluateStatus src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
