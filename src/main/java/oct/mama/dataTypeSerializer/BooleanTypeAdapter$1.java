package oct.mama.dataTypeSerializer;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

final class BooleanTypeAdapter$1 implements TypeAdapterFactory {
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Boxed and primitive boolean only. Any other type gets null and is declined.
		return type.getRawType() == Boolean.class || type.getRawType() == boolean.class
				? (TypeAdapter<T>) new BooleanTypeAdapter() : null;
	}
}
