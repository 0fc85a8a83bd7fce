/*
 * Empty public class; it extends only Object, so it cannot be thrown.
 */
package audit.server;

public class ConfigFileException {
}
