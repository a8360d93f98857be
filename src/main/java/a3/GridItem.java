package a3;

/**
 * One cell of a food-detail grid row (from the old PopMenuDetailAdapter.GridTitleData): its label,
 * the caller's index of the item it shows, its selected state and the grid group it belongs to.
 */
public class GridItem {
    public String name;
    public int id;
    public boolean selected;
    public int groupIndex;
}
