/*
 * Declares a package-private class that has no fields or methods.
 */
package audit.common;

class NDSURLConstructor {
}
