package oct.mama.model;

/**
 * Evaluate ad of the message center.
 */
public class EvaluateAdModel {
}
