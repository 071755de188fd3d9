/*
 * Describes one member of an evaluation, read by Gson from the annotated keys, with id and name
 * matched by field name. getRole is the only method that does more than return its field: it turns
 * a missing role into RoleType.NORMAL.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.RoleType;

public class EvaluateMembersModel
{
    private int id;
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("user_level")
    private int userLevel;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("is_ident_group")
    private boolean isIdentGroup;
    /**
     * Gson leaves this null when "role" is absent or names no RoleType constant. Read it through
     * getRole, which substitutes the default.
     */
    @SerializedName("role")
    private RoleType role;
    @SerializedName("has_followed")
    private boolean hasFollowed;
    /**
     * A long from "baby_birth", 0 when the key is absent. It is returned without any conversion.
     */
    @SerializedName("baby_birth")
    private long babyBirth;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public int getUserLevel()
    {
        return userLevel;
    }

    public void setUserLevel(int userLevel)
    {
        this.userLevel = userLevel;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public boolean isIdentGroup()
    {
        return isIdentGroup;
    }

    public void setIdentGroup(boolean identGroup)
    {
        isIdentGroup = identGroup;
    }

    /**
     * A null field maps to RoleType.NORMAL. So an entry whose JSON lacks "role", or one after
     * setRole(null), reports NORMAL, and this getter never returns null.
     */
    public RoleType getRole()
    {
        return role == null ? RoleType.NORMAL : role;
    }

    public void setRole(RoleType role)
    {
        this.role = role;
    }

    public boolean isHasFollowed()
    {
        return hasFollowed;
    }

    public void setHasFollowed(boolean hasFollowed)
    {
        this.hasFollowed = hasFollowed;
    }

    public long getBabyBirth()
    {
        return babyBirth;
    }

    public void setBabyBirth(long babyBirth)
    {
        this.babyBirth = babyBirth;
    }
}
