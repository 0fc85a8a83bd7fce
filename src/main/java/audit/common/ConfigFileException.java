/*
 * Declares a type with no fields, no methods and no superclass but Object.
 */
package audit.common;

public class ConfigFileException
{
}
