/*
 * Declares an empty public class with no fields or methods of its own.
 */
package audit.server;

public class MailClient {
}
