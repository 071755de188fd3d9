package oct.mama.model;

/**
 * User listed in the detail statistics.
 */
public class DataStatisticUserInfoModel {
}
