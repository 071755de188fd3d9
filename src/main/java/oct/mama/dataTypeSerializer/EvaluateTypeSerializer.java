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

import oct.mama.dataType.EvaluateType;

public class EvaluateTypeSerializer implements q<EvaluateType>, w<EvaluateType>
{
	/**
	 * Shared by every instance and keyed by raw text, casing included.
	 */
	private static Map<String, EvaluateType> mappingCache = new HashMap<String, EvaluateType>();

	@Override
	public EvaluateType deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text gives null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		EvaluateType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// The first constant whose value matches ignoring case is taken, in declaration order.
		for (EvaluateType newT : EvaluateType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only hits are stored. Unmatched values scan again on each call and return null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(EvaluateType src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
