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

import oct.mama.dataType.CategoryCode;

public class CategoryCodeSerializer implements q<CategoryCode>, w<CategoryCode>
{
	/**
	 * Static and keyed by exact input text, so each casing of a code is cached once on its own.
	 */
	private static Map<String, CategoryCode> mappingCache = new HashMap<String, CategoryCode>();

	@Override
	public CategoryCode deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text is read as null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		CategoryCode t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Compared ignoring case. The first constant in declaration order wins.
		for (CategoryCode newT : CategoryCode.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only hits are stored. Unknown codes rescan every time.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(CategoryCode src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
