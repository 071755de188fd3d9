/*
 * Empty subclass, so its replies expose just the GenericResult fields.
 */
package oct.mama.apiResult;

public class EditAddressResult extends GenericResult {
}
