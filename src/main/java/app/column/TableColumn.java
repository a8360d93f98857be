package app.column;

import com.telvebex.core.utils.PrintFormater;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a TextTable row: its text is wrapped into lines of the column's width (non-ASCII
 * characters count as two) and padded with the fill character. Lines past the wrapped text, asked
 * for when another column of the row is taller, are all fill.
 */
public abstract class TableColumn {

	private final String text;
	private final char fill;
	private final int width;
	private int builtWidth;
	private List<String> lines = new ArrayList<>();

	protected TableColumn( String text, char fill, int width ) {
		this.text = text;
		this.fill = fill;
		this.width = width;
	}

	/**
	 * The PrintFormater fill type: 0 pads on the left, 1 pads on the right.
	 */
	protected abstract int fillType();

	/**
	 * Wraps the text at the column's width, at most maxWidth, and returns the number of lines.
	 */
	public int buildColumn( int maxWidth ) {
		builtWidth = Math.min( width, maxWidth );
		lines = PrintFormater.formatPrintString( text, builtWidth, String.valueOf( fill ), fillType() );
		return lines.size();
	}

	public String getLineContent( int index ) {
		if ( index < lines.size() ) {
			return lines.get( index );
		}
		return PrintFormater.formatPrintLine( builtWidth, String.valueOf( fill ) );
	}

	public boolean isDoubleWidth() {
		return false;
	}
}
