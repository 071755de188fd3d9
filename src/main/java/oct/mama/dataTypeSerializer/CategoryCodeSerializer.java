/*
 * Serializes CategoryCode as its getValue() string and deserializes a JSON string back into the
 * matching constant, ignoring case. Matches are held in a static HashMap keyed by the input, which
 * is consulted before the linear scan of values().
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

import oct.mama.dataType.CategoryCode;

public class CategoryCodeSerializer implements JsonDeserializer<CategoryCode>, JsonSerializer<CategoryCode>
{
	private static Map<String, CategoryCode> mappingCache = new HashMap<String, CategoryCode>();

	@Override
	public CategoryCode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// getAsString also accepts numbers and booleans, so a JSON 1 is looked up as the text "1".
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		CategoryCode t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (CategoryCode newT : CategoryCode.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		// Null means the input was empty or no constant matched.
		return t;
	}

	@Override
	public JsonElement serialize(CategoryCode src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
