/*
 * Adds no fields; calls typed with it get only what GenericResult maps.
 */
package oct.mama.apiResult;

public class CreateGroupResult extends GenericResult {
}
