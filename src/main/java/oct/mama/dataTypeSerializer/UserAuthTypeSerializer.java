/*
 * Gson serializer and deserializer for UserAuthType, whose JSON form is the constant's getValue()
 * string. Reading returns the constant whose value equals the text ignoring case, via a static
 * cache that is filled on the first successful lookup.
 */
package oct.mama.dataTypeSerializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import oct.mama.dataType.UserAuthType;

public class UserAuthTypeSerializer  implements JsonDeserializer<UserAuthType>, JsonSerializer<UserAuthType> {
    private static Map<String,UserAuthType> mappingCache=new HashMap<String, UserAuthType>();
    @Override
    public UserAuthType deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        // A JSON empty string becomes a null UserAuthType instead of an exception.
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        UserAuthType result = mappingCache.get(stringValue);
        if(result==null){
            for(UserAuthType enu: UserAuthType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    // For example, text "AbC" matches a constant whose value is "abc", and "AbC"
                    // then becomes a cache key for it.
                    result=enu;
                    break;
                }
            }
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(UserAuthType t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
