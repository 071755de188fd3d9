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

import oct.mama.dataType.UserAuthType;

/**
 * Converts UserAuthType through its getValue() string; lookup ignores case and returns null for
 * null, empty or unmatched text.
 */
public class UserAuthTypeSerializer  implements q<UserAuthType>,w<UserAuthType> {
    private static Map<String,UserAuthType> mappingCache=new HashMap<String, UserAuthType>();
    @Override
    public UserAuthType deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        UserAuthType result = mappingCache.get(stringValue);
        if(result==null){
            for(UserAuthType enu: UserAuthType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Misses are never cached, so each unknown string rescans values(); hits keep their
            // original spelling as the key.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(UserAuthType t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
