/*
 * Reads and writes EntityType through Gson as the string from getValue(). Lookups try the cache
 * first, then go through values() comparing case-insensitively; only found constants are cached.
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

import oct.mama.dataType.EntityType;

public class EntityTypeSerializer implements JsonDeserializer<EntityType>, JsonSerializer<EntityType>
{
	private static Map<String, EntityType> mappingCache = new HashMap<String, EntityType>();

	@Override
	public EntityType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		// Keyed by raw input, so "ab" and "AB" each cost one scan before both are cached to the
		// same constant.
		EntityType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (EntityType newT : EntityType.values()) {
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
	public JsonElement serialize(EntityType src, Type typeOfSrc, JsonSerializationContext context) {
		// The written string is exactly getValue(), with no change of case.
		return new JsonPrimitive(src.getValue());
	}
}
