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

import oct.mama.dataType.FeedArticleCategory;

public class FeedArticleCategorySerializer implements q<FeedArticleCategory>, w<FeedArticleCategory>
{
	/**
	 * Static cache keyed by exact text. Inputs differing only in case each get their own entry for
	 * the same constant.
	 */
	private static Map<String, FeedArticleCategory> mappingCache = new HashMap<String, FeedArticleCategory>();

	@Override
	public r serialize(FeedArticleCategory src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}

	@Override
	public FeedArticleCategory deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text yields null, not an error.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		FeedArticleCategory t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Compared ignoring case. The first constant in declaration order wins.
		for (FeedArticleCategory newT : FeedArticleCategory.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Unknown categories are not cached, so each lookup of one rescans and returns null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}
}
