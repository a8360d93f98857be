package app.column;

/**
 * A column whose text starts at the left and is padded on the right.
 */
public class LeftAlignedCell extends TableColumn {

	public LeftAlignedCell( String text, char fill, int width ) {
		super( text, fill, width );
	}

	@Override
	protected int fillType() {
		return 1;
	}
}
