/*
 * Gson adapter that writes an OrderType as its getValue() string and parses such a string back.
 * Parsing matches case-insensitively against OrderType.values() and memoizes found constants in a
 * map shared by all instances.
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

import oct.mama.dataType.OrderType;

public class OrderTypeSerializer implements JsonDeserializer<OrderType>, JsonSerializer<OrderType> {
    private static Map<String,OrderType> mappingCache=new HashMap<String, OrderType>();
    @Override
    public OrderType deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        // The cache is consulted with the raw text, so a value first seen in upper case and later
        // in lower case is resolved by a scan once for each spelling.
        OrderType result = mappingCache.get(stringValue);
        if(result==null){
            for(OrderType enu:OrderType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    // Breaking here keeps the first match in declaration order.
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
    public JsonElement serialize(OrderType t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
