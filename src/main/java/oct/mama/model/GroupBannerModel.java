package oct.mama.model;

/**
 * Group banner: the picture and link of BannerModel.
 */
public class GroupBannerModel extends BannerModel {
}
