/*
 * Gson adapter for ArticleCategory. A constant is written as its getValue() string in a JSON
 * primitive. On reading, text is matched case-insensitively to a constant, and each result is
 * cached by its input string.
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

import oct.mama.dataType.ArticleCategory;

public class ArticleCategorySerializer implements JsonDeserializer<ArticleCategory>, JsonSerializer<ArticleCategory>
{
	private static Map<String, ArticleCategory> mappingCache = new HashMap<String, ArticleCategory>();

	@Override
	public ArticleCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		// An empty string returns null before the cache or the scan is touched.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ArticleCategory t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (ArticleCategory newT : ArticleCategory.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		// Only successful lookups are stored; unmatched text returns null and is scanned again on
		// every later call.
		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public JsonElement serialize(ArticleCategory src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
