package oct.mama.model;

/**
 * Privilege card of Member/getPrivilegeInfo.
 */
public class BuQianKaModel {
}
