/*
 * Lets Gson read and write CouponScopeType as the string from getValue(). Deserializing uses the
 * static cache first, then finds the first constant whose value equals the input ignoring case,
 * stores that pairing and returns it.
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

import oct.mama.dataType.CouponScopeType;

public class CouponScopeTypeSerializer implements JsonDeserializer<CouponScopeType>, JsonSerializer<CouponScopeType>
{
	private static Map<String, CouponScopeType> mappingCache = new HashMap<String, CouponScopeType>();

	@Override
	public CouponScopeType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		CouponScopeType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (CouponScopeType newT : CouponScopeType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		// Failed lookups leave the cache unchanged, so each later call with the same text repeats
		// the full scan and again returns null.
		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public JsonElement serialize(CouponScopeType src, Type typeOfSrc, JsonSerializationContext context) {
		// Output is a string primitive, the same form that deserialize reads.
		return new JsonPrimitive(src.getValue());
	}
}
