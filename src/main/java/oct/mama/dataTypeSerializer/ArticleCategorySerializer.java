package oct.mama.dataTypeSerializer;

import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.r;
import com.google.gson.u_2;
import com.google.gson.v;
import com.google.gson.w;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import oct.mama.dataType.ArticleCategory;

public class ArticleCategorySerializer implements q<ArticleCategory>, w<ArticleCategory>
{
	/**
	 * Static cache keyed by exact input text, so each spelling of a value gets its own entry.
	 */
	private static Map<String, ArticleCategory> mappingCache = new HashMap<String, ArticleCategory>();

	@Override
	public ArticleCategory deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text gives null instead of failing the parse.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ArticleCategory t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Case-insensitive match. The first constant in declaration order wins if two values
		// differ only by case.
		for (ArticleCategory newT : ArticleCategory.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		// Misses are never stored, so unknown values repeat the scan.
		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(ArticleCategory src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
