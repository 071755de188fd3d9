package oct.mama.model;

/**
 * Latest comment of a course.
 */
public class LatestCommentModel {
}
