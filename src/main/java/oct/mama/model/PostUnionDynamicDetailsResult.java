/*
 * Adds to GenericResult a data field typed as UnionDynamicDetailsModel and returned by reference.
 */
package oct.mama.model;

import oct.mama.apiResult.GenericResult;

public class PostUnionDynamicDetailsResult extends GenericResult {
    private UnionDynamicDetailsModel data;

    public UnionDynamicDetailsModel getData() {
        return data;
    }

    public void setData(UnionDynamicDetailsModel data) {
        this.data = data;
    }
}
