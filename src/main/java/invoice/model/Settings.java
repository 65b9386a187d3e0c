/*
 * The settings row; current holds the object last passed to updateSettings.
 */
package invoice.model;

public class Settings {

	public static Settings current;
	public long id;
	public int currency;
	public int dateFormat;
}
