/*
 * Holds one table column: the JSON key its cells are read from, the header text, and the editor
 * class. JArrayJTable reports that class as the column class and uses it to choose how cells are
 * read.
 */
package valdetor.json.query1;

public class JTableColumn {
    String strData;
    String strName;
    Class cEditor;
    
    public JTableColumn(String strData , String strName , Class cEditor){
        this.strData = strData;
        this.strName = strName;
        this.cEditor = cEditor;
    }

    public String getData() { return strData; }
    public void setData(String strData) { this.strData = strData; }
    public String getName() { return strName; }
    public void setName(String strName) { this.strName = strName; }
    public Class getEditor() { return cEditor; }
    public void setEditor(Class cEditor) { this.cEditor = cEditor; }
}
