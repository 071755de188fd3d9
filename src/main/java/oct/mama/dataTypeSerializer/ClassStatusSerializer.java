/*
 * Gson converter between ClassStatusType and its getValue() text. Reading checks a static cache,
 * then falls back to a case-insensitive scan of the constants and caches what it finds. Writing
 * wraps getValue() in a JSON primitive.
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

import oct.mama.dataType.ClassStatusType;

public class ClassStatusSerializer implements JsonDeserializer<ClassStatusType>, JsonSerializer<ClassStatusType>
{
	/**
	 * Grows by one entry per distinct spelling that resolves, so "a" and "A" are stored
	 * separately.
	 */
	private static Map<String, ClassStatusType> mappingCache = new HashMap<String, ClassStatusType>();

	@Override
	public ClassStatusType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		// Empty text yields null at once, with nothing cached.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ClassStatusType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (ClassStatusType newT : ClassStatusType.values()) {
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
	public JsonElement serialize(ClassStatusType src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
