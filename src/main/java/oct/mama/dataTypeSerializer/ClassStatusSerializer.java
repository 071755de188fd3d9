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

import oct.mama.dataType.ClassStatusType;

public class ClassStatusSerializer implements q<ClassStatusType>, w<ClassStatusType>
{
	/**
	 * Shared across instances. Keys keep the input's own casing, so "a" and "A" are two entries
	 * for one constant.
	 */
	private static Map<String, ClassStatusType> mappingCache = new HashMap<String, ClassStatusType>();

	@Override
	public ClassStatusType deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text gives null, not an error.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ClassStatusType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// The case-insensitive match takes the first constant in declaration order.
		for (ClassStatusType newT : ClassStatusType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Misses are not stored, so an unknown status is looked up afresh each time.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(ClassStatusType src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
