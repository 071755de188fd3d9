package oct.mama.model;

/**
 * User with group info of GroupOwner/index.
 */
public class UserWithGroupInfoModel {
}
