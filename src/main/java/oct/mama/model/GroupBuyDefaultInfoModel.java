package oct.mama.model;

/**
 * Default group-buy entry of Product/home.
 */
public class GroupBuyDefaultInfoModel {
}
