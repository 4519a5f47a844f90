/*
 * Declares an empty abstract base type with no fields or methods.
 */
package org.telnotia;

public abstract class AbstractBaseHolder {
}
