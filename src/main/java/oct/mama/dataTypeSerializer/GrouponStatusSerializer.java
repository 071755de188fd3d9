/*
 * Maps GrouponStatus values between Java and JSON for Gson. Writing emits the constant's
 * getValue() string. Reading checks a static cache first, then falls back to a linear,
 * case-insensitive search over GrouponStatus.values().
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

import oct.mama.dataType.GrouponStatus;

public class GrouponStatusSerializer implements JsonDeserializer<GrouponStatus>, JsonSerializer<GrouponStatus> {
    private static Map<String,GrouponStatus> mappingCache=new HashMap<String, GrouponStatus>();
    @Override
    public GrouponStatus deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        // A cache hit skips the scan, so only the first read of a given text costs one pass over
        // values().
        GrouponStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(GrouponStatus enu: GrouponStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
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
    public JsonElement serialize(GrouponStatus t, Type type, JsonSerializationContext jsc) {
        // Reading matches on getValue() ignoring case, so a value written as "A" and later sent as
        // "a" resolves to the same constant.
        return new JsonPrimitive(t.getValue());
    }
}
