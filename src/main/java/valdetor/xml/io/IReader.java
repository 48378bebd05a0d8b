/*
 * Contract for a parser that can be stopped early and that reports its tag depth.
 */
package valdetor.xml.io;


public interface IReader
{
	void parse(boolean bIgnoreBadChars) throws Exception;

	void setStop(boolean bStop);

	boolean isStop();

	int getDepth();
}
