package oct.mama.model;

/**
 * Latest join-group message.
 */
public class LatestJoinGroupModel {
}
