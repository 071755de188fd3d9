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

import oct.mama.dataType.SalesCategoryCharacter;

/**
 * Serializes SalesCategoryCharacter as its getValue() string; parsing ignores case and takes the
 * first constant in declaration order whose value matches.
 */
public class SalesCategoryCharacterSerializer implements q<SalesCategoryCharacter>,w<SalesCategoryCharacter> {
    private static Map<String,SalesCategoryCharacter> mappingCache=new HashMap<String, SalesCategoryCharacter>();
    @Override
    public SalesCategoryCharacter deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        SalesCategoryCharacter result = mappingCache.get(stringValue);
        if(result==null){
            for(SalesCategoryCharacter enu: SalesCategoryCharacter.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Caching only successful matches means text that names no constant always returns
            // null after a full scan.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(SalesCategoryCharacter t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
