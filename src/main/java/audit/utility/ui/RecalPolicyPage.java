/*
 * Empty placeholder class in the audit UI package.
 */
package audit.utility.ui;

public class RecalPolicyPage 
{
}
