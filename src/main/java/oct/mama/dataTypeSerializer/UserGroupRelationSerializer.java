/*
 * Converts UserGroupRelation constants to JSON strings with getValue() and back again for Gson.
 * Input text is resolved by case-insensitive comparison with each constant's value, and resolved
 * text is kept in a static map shared across instances.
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

import oct.mama.dataType.UserGroupRelation;

public class UserGroupRelationSerializer implements JsonDeserializer<UserGroupRelation>, JsonSerializer<UserGroupRelation> {
    private static Map<String,UserGroupRelation> mappingCache=new HashMap<String, UserGroupRelation>();
    @Override
    public UserGroupRelation deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        // Null here means this exact text has not resolved before, either because it is new or
        // because it matched nothing last time.
        UserGroupRelation result = mappingCache.get(stringValue);
        if(result==null){
            for(UserGroupRelation enu:UserGroupRelation.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Storing only non-null results keeps the cache free of null values.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(UserGroupRelation t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
