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

import oct.mama.dataType.PaymentStatus;

/**
 * Converts PaymentStatus via getValue(); reading ignores case, so "ABC" and "abc" resolve to the
 * same constant if either matches.
 */
public class PaymentStatusSerializer implements q<PaymentStatus>,w<PaymentStatus> {
    private static Map<String,PaymentStatus> mappingCache=new HashMap<String, PaymentStatus>();
    @Override
    public PaymentStatus deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        PaymentStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(PaymentStatus enu: PaymentStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Only matches enter the cache; unmatched text returns null and is looked up again
            // from scratch next time.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(PaymentStatus t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
