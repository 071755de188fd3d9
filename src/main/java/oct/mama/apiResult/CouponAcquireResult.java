/*
 * Typed reply that adds nothing, so only fields inherited from GenericResult are read.
 */
package oct.mama.apiResult;

public class CouponAcquireResult extends GenericResult {
}
