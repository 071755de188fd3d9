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

import oct.mama.dataType.UserStatus;

/**
 * Reads and writes UserStatus as its getValue() string; null or empty text, or text matching no
 * constant, deserializes to null.
 */
public class UserStatusSerializer implements q<UserStatus>,w<UserStatus> {
    private static Map<String,UserStatus> mappingCache=new HashMap<String, UserStatus>();
    @Override
    public UserStatus deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        UserStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(UserStatus enu: UserStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Only matches are cached, keyed by the exact text received, so case variants take
            // separate entries.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(UserStatus t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
