/*
 * Gson serializer and deserializer for FeedArticleCategory that uses getValue() as the JSON text.
 * Writing emits that text directly. Reading resolves a string to the constant whose value matches
 * it case-insensitively and caches each hit by the exact input.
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

import oct.mama.dataType.FeedArticleCategory;

public class FeedArticleCategorySerializer implements JsonDeserializer<FeedArticleCategory>, JsonSerializer<FeedArticleCategory>
{
	private static Map<String, FeedArticleCategory> mappingCache = new HashMap<String, FeedArticleCategory>();

	@Override
	public JsonElement serialize(FeedArticleCategory src, Type typeOfSrc, JsonSerializationContext context) {
		// Writes the text that deserialize matches against.
		return new JsonPrimitive(src.getValue());
	}

	@Override
	public FeedArticleCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		// Empty text maps to null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		FeedArticleCategory t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (FeedArticleCategory newT : FeedArticleCategory.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		// Only matches are cached; a miss returns null and is scanned again next time.
		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}
}
