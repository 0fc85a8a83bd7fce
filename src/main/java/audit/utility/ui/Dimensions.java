package audit.utility.ui;

/**
 * This class provides the dimensions for the UI
 */
class Dimensions
{
	public static final int MARGIN1_TOP = 10;
	public static final int MARGIN1_LEFT = 10;
	public static final int MARGIN1_BOTTOM = 10;
	public static final int MARGIN1_RIGHT = 10;

	public static final int H_GAP_1 = 5;
	public static final int V_GAP_1 = 5;

	/**
	 * Pixel gaps between a label and its field and between rows, as used by DatabasePage.
	 */
	public static final int H_GAP = 5;
	public static final int V_GAP = 5;
}
