package oct.mama.model;

/**
 * Sales category info of GroupFeed/getSalesCategoryInfo.
 */
public class GetSalesCategoryInfoModel {
}
