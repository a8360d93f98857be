/*
 * Builds a text table of fixed width one row at a time. Each addColumnsToRow call makes its
 * columns lay out their content, then reads them line by line into two matching lists: one of
 * cells per line, and one of joined strings.
 */
package app.table;

import java.util.ArrayList;

import app.column.Cell;
import app.column.LeftAlignedCell;
import app.column.TableColumn;

import app.util.StringUtils;

public class TextTable {

	private int width;
	private ArrayList<ArrayList<Cell>> printRows = new ArrayList<>();
	private ArrayList<String> printLines = new ArrayList<>();

	public TextTable( int width             ) {
		this.width = width;
	}

	public void addColumnsToRow( TableColumn ...columns ) {
		int maxLines = 0;
		for ( int i = 0; i < columns.length; ++ i ) {
			// buildColumn returns how many lines the column produced, and the row is as tall as
			// its tallest column.
			int generateLines = columns[i].buildColumn( width );
			maxLines = Math.max( maxLines, generateLines );
		}

		for ( int i = 0; i < maxLines; ++ i ) {
			// finally, read strings vertically
			String rawLine = StringUtils.emptyString();
			ArrayList<Cell> printRow = new ArrayList<>();
			for ( int j = 0; j < columns.length; ++ j ) {
				TableColumn col = columns[j];
				// Shorter columns are still asked for every line index up to the tallest column's
				// count.
				String contentOfColumn = col.getLineContent( i );
				printRow.add( new Cell( contentOfColumn, col.isDoubleWidth() ) );
				rawLine += contentOfColumn;
			}
			printRows.add( printRow );
			printLines.add( rawLine );
		}
	}

	public void addLineRepeatChar( char buildChar ) {
		addColumnsToRow( new LeftAlignedCell( String.valueOf( buildChar ), buildChar, width ) );
	}

	/**
	 * Returns the internal list itself, so changes made by callers affect this table.
	 */
	public ArrayList<String> getPrintLineArray() {
		return printLines;
	}

	public String getPrintLines() {
		StringBuilder all = new StringBuilder();
		for ( String resultLine : printLines ) {
			all.append( resultLine ).append( '\n' );
		}
		return all.toString();
	}

	public ArrayList<ArrayList<Cell>> getPrintRowsArray() {
		return printRows;
	}
}
