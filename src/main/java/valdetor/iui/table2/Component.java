/*
 * Declares an empty class with no fields or methods.
 */
package valdetor.iui.table2;

public class Component
{
}
