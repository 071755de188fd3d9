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

import oct.mama.dataType.EvaluateStatus;

public class EvaluateStatusSerializer implements q<EvaluateStatus>, w<EvaluateStatus>
{
	/**
	 * One static cache keyed by exact input text, so each casing is cached separately.
	 */
	private static Map<String, EvaluateStatus> mappingCache = new HashMap<String, EvaluateStatus>();

	@Override
	public EvaluateStatus deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text is treated as absent and yields null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		EvaluateStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Case-insensitive. The first constant in declaration order that matches is returned.
		for (EvaluateStatus newT : EvaluateStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Misses are never cached, so unknown text repeats the scan and gives null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(EvaluateStatus src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
