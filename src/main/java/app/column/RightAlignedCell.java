package app.column;

/**
 * A column whose text ends at the right and is padded on the left.
 */
public class RightAlignedCell extends TableColumn {

	public RightAlignedCell( String text, char fill, int width ) {
		super( text, fill, width );
	}

	@Override
	protected int fillType() {
		return 0;
	}
}
