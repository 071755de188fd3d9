/*
 * Converts SalesCategoryStatus between enum constants and JSON strings. Output is the constant's
 * getValue(). Input is matched against each constant's getValue() without regard to case, and each
 * successful match is stored in a class-level map keyed by the incoming text.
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

import oct.mama.dataType.SalesCategoryStatus;

public class SalesCategoryStatusSerializer implements JsonDeserializer<SalesCategoryStatus>, JsonSerializer<SalesCategoryStatus> {
    private static Map<String,SalesCategoryStatus> mappingCache=new HashMap<String, SalesCategoryStatus>();
    @Override
    public SalesCategoryStatus deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            // Empty input ends here with null, so neither the cache nor the enum is consulted.
            return null;
        }
        SalesCategoryStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(SalesCategoryStatus enu: SalesCategoryStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    // Stopping at the first match means declaration order decides between values
                    // that differ only in case.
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
    public JsonElement serialize(SalesCategoryStatus t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
