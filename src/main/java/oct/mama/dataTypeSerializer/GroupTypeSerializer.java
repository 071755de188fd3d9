/*
 * Gson adapter for GroupType. A constant is written as the JSON string from its getValue(), and
 * read back by finding the constant whose getValue() equals the text ignoring case, with hits
 * memoized in a static map.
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

import oct.mama.dataType.GroupType;

public class GroupTypeSerializer implements JsonDeserializer<GroupType>, JsonSerializer<GroupType> {
    private static Map<String,GroupType> mappingCache=new HashMap<String, GroupType>();
    @Override
    public GroupType deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        // An empty string yields null rather than an error, so a blank field deserializes to no
        // GroupType.
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        GroupType result = mappingCache.get(stringValue);
        if(result==null){
            for(GroupType enu:GroupType.values()){
                // If two constants had values equal apart from case, the first one in declaration
                // order would win here.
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
    public JsonElement serialize(GroupType t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
