package oct.mama.model;

/**
 * Feed item detail of a posted feed.
 */
public class UnionDynamicDetailsModel {
}
