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

import oct.mama.dataType.BusinessType;

public class BusinessTypeSerializer implements q<BusinessType>, w<BusinessType>
{
	/**
	 * One cache for all instances, keyed by exact text. Differently cased inputs get separate
	 * entries.
	 */
	private static Map<String, BusinessType> mappingCache = new HashMap<String, BusinessType>();

	@Override
	public BusinessType deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text maps to null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		BusinessType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// The first constant whose value matches, ignoring case, is taken.
		for (BusinessType newT : BusinessType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Unmatched text is not cached, so it returns null and scans again on each call.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(BusinessType src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
