/*
 * Declares an empty package-private class with no fields or methods.
 */
package oct.mama.adapter;

class UnionDynamicEntityDetailsAdapter$1 { }
