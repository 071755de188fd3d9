/*
 * Gson adapter that stores EvaluateRequestStatus as its getValue() string. serialize wraps that
 * string in a JsonPrimitive. deserialize turns a string back into the constant whose value equals
 * it ignoring case and remembers each successful mapping in a static HashMap.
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

import oct.mama.dataType.EvaluateRequestStatus;

public class EvaluateRequestStatusSerializer implements JsonDeserializer<EvaluateRequestStatus>, JsonSerializer<EvaluateRequestStatus>
{
	/**
	 * Class-level, so entries persist for as long as the class is loaded and are shared by all
	 * instances.
	 */
	private static Map<String, EvaluateRequestStatus> mappingCache = new HashMap<String, EvaluateRequestStatus>();

	@Override
	public EvaluateRequestStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		EvaluateRequestStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (EvaluateRequestStatus newT : EvaluateRequestStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		// Unknown text is not stored, so the cache holds only inputs that resolved.
		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public JsonElement serialize(EvaluateRequestStatus src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
