/*
 * Declares an empty class that has no fields or methods at all.
 */
package com.obvetor.general.model.api.nav;

public class Myclass {
}
