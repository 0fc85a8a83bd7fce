/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package audit.common;

public class EventPolicyDefinition {
}
