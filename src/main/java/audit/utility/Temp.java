/*
 * Declares an empty package-private class with no members.
 */
package audit.utility;

class Temp
{
}
