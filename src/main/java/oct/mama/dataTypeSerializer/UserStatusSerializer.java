/*
 * Maps UserStatus to and from JSON text for Gson. serialize writes getValue(), and deserialize
 * resolves text back through a static cache and, on a miss, a case-insensitive search of
 * UserStatus.values().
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

import oct.mama.dataType.UserStatus;

public class UserStatusSerializer implements JsonDeserializer<UserStatus>, JsonSerializer<UserStatus> {
    private static Map<String,UserStatus> mappingCache=new HashMap<String, UserStatus>();
    @Override
    public UserStatus deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        // Keys are the received text unchanged, so "Ab" and "ab" are cached separately even when
        // they resolve to the same constant.
        UserStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(UserStatus enu: UserStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Empty or unmatched text returns null and is never stored.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(UserStatus t, Type type, JsonSerializationContext jsc) {
        // The string written here is compared ignoring case when it is read back.
        return new JsonPrimitive(t.getValue());
    }
}
