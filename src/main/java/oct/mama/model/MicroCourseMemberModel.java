package oct.mama.model;

/**
 * Member of a micro course class.
 */
public class MicroCourseMemberModel {
}
