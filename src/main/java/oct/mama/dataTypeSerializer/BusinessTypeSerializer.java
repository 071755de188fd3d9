/*
 * Translates BusinessType values for Gson in both directions. Output is the constant's getValue()
 * string. Input is resolved by scanning BusinessType.values() for a case-insensitive match, and
 * each resolved input string is remembered in a static map.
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

import oct.mama.dataType.BusinessType;

public class BusinessTypeSerializer implements JsonDeserializer<BusinessType>, JsonSerializer<BusinessType>
{
	private static Map<String, BusinessType> mappingCache = new HashMap<String, BusinessType>();

	@Override
	public BusinessType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		BusinessType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// If two constants' values differ only in case, the one declared earlier is returned.
		for (BusinessType newT : BusinessType.values()) {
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
	public JsonElement serialize(BusinessType src, Type typeOfSrc, JsonSerializationContext context) {
		// Writes the same string that deserialize matches against.
		return new JsonPrimitive(src.getValue());
	}
}
