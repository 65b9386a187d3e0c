/*
 * One payment against a catalog; the catalog's paid field is the sum of these amounts.
 */
package invoice.model;

public class Payment {

	public long id;
	public long catalogId;
	public double amount;
	public String date;
	public String method;
	public String notes;
}
