package app.column;

/**
 * One printed piece of a table row: the text of one column on one output line, and whether that
 * column prints in double width.
 */
public class Cell {

	private final String text;
	private final boolean doubleWidth;

	public Cell( String text, boolean doubleWidth ) {
		this.text = text;
		this.doubleWidth = doubleWidth;
	}
}
