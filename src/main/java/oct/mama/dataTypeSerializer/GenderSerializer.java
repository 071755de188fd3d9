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

import oct.mama.dataType.Gender;

public class GenderSerializer implements q<Gender>, w<Gender>
{
	/**
	 * One cache for all instances. Keys keep the input's casing, so each spelling is cached
	 * separately.
	 */
	private static Map<String, Gender> mappingCache = new HashMap<String, Gender>();

	@Override
	public Gender deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text maps to null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		Gender t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Case-insensitive match that takes the first constant in declaration order.
		for (Gender newT : Gender.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only matches are kept. Unknown values scan again each time and return null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(Gender src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
