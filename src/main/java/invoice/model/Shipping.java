/*
 * Shipping details for one catalog; recalculation adds its amount to the total.
 */
package invoice.model;

public class Shipping {

	public long id;
	public long catalogId;
	public double amount;
	public String shippingDate;
	public String shipVia;
	public String tracking;
	public String fob;
}
