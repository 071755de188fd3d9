package oct.mama.dataTypeSerializer;

import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.r;
import com.google.gson.u_2;
import com.google.gson.v;
import com.google.gson.w;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import oct.mama.dataType.OrderType;

/**
 * Maps OrderType to its getValue() string and back; comparison ignores case, and the first
 * constant in declaration order wins.
 */
public class OrderTypeSerializer implements q<OrderType>,w<OrderType> {
    private static Map<String,OrderType> mappingCache=new HashMap<String, OrderType>();
    @Override
    public OrderType deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        OrderType result = mappingCache.get(stringValue);
        if(result==null){
            for(OrderType enu:OrderType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // The cache key is the raw input text, so differently cased spellings of one value are
            // cached separately.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(OrderType t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
