/*
 * Stand-in for the text cell editor of an outside Swing table library that is not available.
 * valdetor.json.query1.JArrayJTable only loads this class by name and compares it with the
 * other editors, so it holds nothing.
 */
package istad.swing.jtable;

public class TextEditor {
}
