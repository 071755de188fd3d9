/*
 * Handles CouponType for Gson. Constants are written as their getValue() strings and read back by
 * case-insensitive match against those strings, with each resolved input kept in a class-wide
 * cache.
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

import oct.mama.dataType.CouponType;

public class CouponTypeSerializer implements JsonDeserializer<CouponType>, JsonSerializer<CouponType>
{
	private static Map<String, CouponType> mappingCache = new HashMap<String, CouponType>();

	@Override
	public CouponType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		// A cache hit returns immediately, so later lookups of the same exact text cost one map
		// access; entries are never removed.
		CouponType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Declaration order decides ties: the first case-insensitive match is taken.
		for (CouponType newT : CouponType.values()) {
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
	public JsonElement serialize(CouponType src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
