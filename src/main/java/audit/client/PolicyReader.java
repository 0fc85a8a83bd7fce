/*
 * Package-private placeholder class with no fields or methods declared.
 */
package audit.client;

class PolicyReader {
}
