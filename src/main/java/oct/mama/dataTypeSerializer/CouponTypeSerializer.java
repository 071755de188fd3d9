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

import oct.mama.dataType.CouponType;

public class CouponTypeSerializer implements q<CouponType>, w<CouponType>
{
	/**
	 * One static cache for all instances, keyed by exact input text including its case.
	 */
	private static Map<String, CouponType> mappingCache = new HashMap<String, CouponType>();

	@Override
	public CouponType deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text maps to null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		CouponType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// The first constant whose value equals the text, ignoring case, is chosen.
		for (CouponType newT : CouponType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Unmatched text is never cached, so every such call repeats the scan and returns
			// null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(CouponType src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
