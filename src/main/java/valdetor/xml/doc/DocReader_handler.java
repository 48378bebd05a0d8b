package valdetor.xml.doc;

import java.util.Stack;

import valdetor.util.NString;
import valdetor.xml.io.IHandler;

/**
 * This is a class of internal utilities for handling XML docs.
 * </p>
 * <p>
 * </p>
 * 
 */
public class DocReader_handler implements IHandler {
	protected Stack<IXMLNode> stack;
	protected IXMLNode nodeRoot = null;
	protected StringBuilder sbData = null;

	/**
	 * @return Returns the nodeRoot.
	 */
	public IXMLNode getRootNode() {
		return nodeRoot;
	}

	/**
	 * Is called at the beginning of parsing. The method is useful for initializing data structures or variables that
	 * are use later on in the process. Child classes should override this method.
	 * 
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void parseStarted() throws Exception {
		// Reset here so one handler can be reused across parses.
		nodeRoot = null;
		stack = new Stack<IXMLNode>();
		sbData = null;
	}

	/**
	 * Subclasses override this to supply their own node type.
	 */
	protected XMLNode newNode() {
		return new XMLNode();
	}

	/**
	 * This is called when an XML start tag is encountered.
	 * 
	 * @param strName
	 *            the name of the xml tag
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void startTag(String strName) throws Exception {
		IXMLNode node = newNode();
		node.setNodeName(strName);

		// The first start tag becomes the root. Once the root has closed the stack is empty, so a
		// later top-level element becomes a child of the root instead of a second root: "<a/><b/>"
		// gives a with child b.
		if (nodeRoot == null) {
			nodeRoot = node;
			stack.push(node);
		}
		else {
			// add as child to current node
			if (stack.isEmpty()) {
				nodeRoot.add(node);
			}
			else {
				stack.peek().add(node);
			}
			stack.push(node);
		}
	}

	/**
	 * This is called when an XML attribute is encountered. It occurs withing a start tag.
	 * 
	 * @param strKey
	 *            the key as it appears in the XML
	 * @param strValue
	 *            the value as it appears in the XML
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void setAttribute(String strKey, String strValue) throws Exception {
		// Needs an open start tag; with an empty stack peek() throws EmptyStackException.
		stack.peek().setAttribute(strKey, strValue);
	}

	/**
	 * This is called when attributes are completed within a start tag, and data begins. This tells the handler to
	 * prepare to receive data via the addData() method.
	 * 
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void startData() throws Exception {
		sbData = new StringBuilder();
	}

	/**
	 * When data is encountered within a tag, this method is called for each character encountered in the data.
	 * 
	 * @param ch
	 *            the chracter
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void addData(char ch) throws Exception {
		// Characters arriving outside startData()/endData() are dropped.
		if (sbData != null) {
			sbData.append(ch);
		}
	}

	/**
	 * This is called when data ends. This signals the handler that no more data will occur
	 * 
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void endData() throws Exception {
		// Data outside any open element is dropped. Blank runs are skipped, and a non-blank run is
		// not trimmed but joined to earlier data of the same element with one space, so runs "x"
		// and "y" give "x y".
		if (stack.empty()) {
			sbData = null;
		}
		else if (sbData != null) {
			String strThis = sbData.toString();
			if (!NString.isBlank(strThis)) {
				String strOldData = stack.peek().getNodeValue();
				if (NString.isBlank(strOldData)) {
					stack.peek().setNodeValue(strThis);
				}
				else {
					stack.peek().setNodeValue(strOldData + " " + strThis);
				}
			}
			sbData = null;
		}
	}

	/**
	 * This is called when an XML end tag is encountered.
	 * 
	 * @param strName
	 *            the name of the xml tag
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void endTag(String strName) throws Exception {
		// The name is not checked against the open element: any end tag closes the innermost one,
		// and an extra end tag is ignored.
		if (!stack.isEmpty()) {
			stack.pop();
		}
	}

	/**
	 * Is called at the end of parsing. The method is useful for freeing data structures or finalizing task that occur
	 * after all other parsing has occurred. Child classes should override this method.
	 * 
	 * @exception Exception
	 *                if an exception occurs
	 */
	@Override
	public void parseStopped() throws Exception {
	}
}
