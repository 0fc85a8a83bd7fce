/*
 * Declares a public class that has no fields or methods.
 */
package audit.common;

public class ReadPolicyException
{
}
