/*
 * Declares two native static methods whose bodies are supplied by native code.
 */
package audit.common;

public class IDtoNameConvertor
{
	public native static String getObjectName(int objectID);
	public native static void freeContext();
}
