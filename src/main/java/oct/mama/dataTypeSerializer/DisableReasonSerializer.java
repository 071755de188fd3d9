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

import oct.mama.dataType.DisableReason;

public class DisableReasonSerializer implements q<DisableReason>, w<DisableReason>
{
	/**
	 * Static cache keyed by exact text. "x" and "X" become two entries pointing to one constant.
	 */
	private static Map<String, DisableReason> mappingCache = new HashMap<String, DisableReason>();

	@Override
	public DisableReason deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text is read as null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		DisableReason t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Values are compared ignoring case, and the first constant in declaration order wins.
		for (DisableReason newT : DisableReason.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Misses are not stored, so unknown reasons are scanned every time and return null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(DisableReason src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
