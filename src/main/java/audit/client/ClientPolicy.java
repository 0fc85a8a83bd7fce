/*
 * Package-private class with no fields or methods declared.
 */
package audit.client;

class ClientPolicy {
}
