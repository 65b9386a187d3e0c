/*
 * A stored item with a name, unit cost and taxable flag, held apart from any catalog.
 */
package invoice.model;

public class Item {

	public long id;
	public String name;
	public double unitCost;
	public String description;
	public int taxable;
}
