package oct.mama.model;

/**
 * User of a join-group reply; UserModel adds the account fields.
 */
public class JoinUserInfoModel {
}
