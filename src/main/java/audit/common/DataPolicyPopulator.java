/*
 * Declares a package-private class with no members, visible only inside audit.common.
 */
package audit.common;

class DataPolicyPopulator
{
}
