/*
 * Adds nothing to AddressModel; it extends that model rather than GenericResult.
 */
package oct.mama.apiResult;

import oct.mama.model.AddressModel;

public class ViewAddressResult extends AddressModel{
}
