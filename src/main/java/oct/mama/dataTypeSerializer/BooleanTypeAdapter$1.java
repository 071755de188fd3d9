package oct.mama.dataTypeSerializer;

import com.google.gson.b.a;
import com.google.gson.e;
import com.google.gson.x;
import com.google.gson.z;

final class BooleanTypeAdapter$1 implements z {
	@SuppressWarnings("unchecked")
	public <T> x<T> create(e gson, a<T> type) {
		// Boxed and primitive boolean only. Any other type gets null and is declined.
		return type.getRawType() == Boolean.class || type.getRawType() == boolean.class
				? (x<T>) new BooleanTypeAdapter() : null;
	}
}
