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

import oct.mama.dataType.PaymentMethod;

/**
 * Reads and writes PaymentMethod as its getValue() string; null, empty or unmatched text
 * deserializes to null.
 */
public class PaymentMethodSerializer implements q<PaymentMethod>,w<PaymentMethod> {
    private static Map<String,PaymentMethod> mappingCache=new HashMap<String, PaymentMethod>();
    @Override
    public PaymentMethod deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        PaymentMethod result = mappingCache.get(stringValue);
        if(result==null){
            for(PaymentMethod enu: PaymentMethod.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Misses are not stored, so repeated unknown text rescans every constant; hits are
            // keyed by the exact received spelling.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(PaymentMethod t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
