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

import oct.mama.dataType.CouponScopeType;

public class CouponScopeTypeSerializer implements q<CouponScopeType>, w<CouponScopeType>
{
	/**
	 * Static cache keyed by raw text. Each distinct casing of a value becomes a separate entry.
	 */
	private static Map<String, CouponScopeType> mappingCache = new HashMap<String, CouponScopeType>();

	@Override
	public CouponScopeType deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text is treated as no value and yields null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		CouponScopeType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Matching ignores case. The first constant in declaration order wins.
		for (CouponScopeType newT : CouponScopeType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only successful lookups are cached. An unknown scope scans again and returns null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(CouponScopeType src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
