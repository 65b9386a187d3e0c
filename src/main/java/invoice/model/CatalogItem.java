/*
 * One line of a catalog; taxable is 1 or 0, and the tests use taxRate and discount as percentages.
 */
package invoice.model;

public class CatalogItem {

	public long id;
	public long catalogId;
	public String itemName;
	public String description;
	public double unitCost;
	public int taxable;
	public double quantity;
	public double taxRate;
	public double discount;
}
