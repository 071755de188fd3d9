/*
 * Converts GroupStatus constants to and from JSON strings for Gson. serialize writes each
 * constant's getValue() text, and deserialize maps that text back by a case-insensitive scan of
 * the constants, remembering successful matches in a static map.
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

import oct.mama.dataType.GroupStatus;

public class GroupStatusRelationSerializer implements JsonDeserializer<GroupStatus>, JsonSerializer<GroupStatus> {
    /**
     * Keyed by the exact incoming text, so "Ab" and "ab" get separate entries pointing to the same
     * constant. The map is static and shared by every instance.
     */
    private static Map<String,GroupStatus> mappingCache=new HashMap<String, GroupStatus>();
    @Override
    public GroupStatus deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        GroupStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(GroupStatus enu:GroupStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Unmatched text is never cached, so each unknown value rescans all constants and
            // returns null.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(GroupStatus t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
