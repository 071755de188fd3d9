package oct.mama.model;

/**
 * Share payload of a created class.
 */
public class ShareModel {
}
