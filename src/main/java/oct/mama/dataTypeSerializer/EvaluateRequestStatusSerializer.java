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

import oct.mama.dataType.EvaluateRequestStatus;

public class EvaluateRequestStatusSerializer implements q<EvaluateRequestStatus>, w<EvaluateRequestStatus>
{
	/**
	 * Static, shared by all instances. Keys are the raw text, so inputs that differ only by case
	 * are stored as separate entries.
	 */
	private static Map<String, EvaluateRequestStatus> mappingCache = new HashMap<String, EvaluateRequestStatus>();

	@Override
	public EvaluateRequestStatus deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text maps to null rather than an error.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		EvaluateRequestStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Matching ignores case and stops at the first constant in declaration order.
		for (EvaluateRequestStatus newT : EvaluateRequestStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only successful matches are stored. An unknown value rescans each time and returns
			// null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(EvaluateRequestStatus src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
