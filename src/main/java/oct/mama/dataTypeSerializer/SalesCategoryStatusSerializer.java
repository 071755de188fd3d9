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

import oct.mama.dataType.SalesCategoryStatus;

/**
 * Reads and writes SalesCategoryStatus as its getValue() string; null or empty text deserializes
 * to null rather than raising an error.
 */
public class SalesCategoryStatusSerializer implements q<SalesCategoryStatus>,w<SalesCategoryStatus> {
    private static Map<String,SalesCategoryStatus> mappingCache=new HashMap<String, SalesCategoryStatus>();
    @Override
    public SalesCategoryStatus deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        SalesCategoryStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(SalesCategoryStatus enu: SalesCategoryStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // The cache key is the raw text, so "ab" and "AB" are separate entries mapping to one
            // constant; misses stay uncached.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(SalesCategoryStatus t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
