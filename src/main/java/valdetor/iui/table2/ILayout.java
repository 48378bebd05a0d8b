package valdetor.iui.table2;

import java.util.List;

import valdetor.xml.doc.IXMLNode;

/**
 * The layout for a table
 * 
 * The Layout has two views:
 *   (1) Showing columns
 *   (2) All Columns.
 */
public interface ILayout
{

	/**
	 * This is the showing view, while getAllColumns gives the full one.
	 */
	List<ITableModelColumn> getShowingColumns();

	int getWidth( ITableModelColumn column );

	void hideAll();

	void setColumnVisible(ITableModelColumn column);

	boolean isColumnVisible(ITableModelColumn column);

	void setColumnVisibleByName(String strColumnName);

	boolean isColumnVisibleByName(String strColumnName);

	/**
	 * Includes hidden columns.
	 */
	List<ITableModelColumn> getAllColumns();

	String getLayoutXML();

	void setLayoutXML(IXMLNode layoutXML);

	void setProjection(String strProjection);

}
