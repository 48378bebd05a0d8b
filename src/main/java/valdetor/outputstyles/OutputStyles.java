/*
 * Contract for turning an arbitrary object into display text; HumanReadableCurrency returns null
 * for input it can't use.
 */
package valdetor.outputstyles;

public interface OutputStyles {
    String format(Object object);
}
