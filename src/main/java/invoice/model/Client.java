/*
 * A customer with billing and shipping addresses. The totals and counts are filled when clients
 * are listed: two invoices of 100 and 50, with 40 paid, give invoiceTotal 150 and balance 110.
 * updateClient assigns the client to the catalog named by catalogId.
 */
package invoice.model;

public class Client {

	public long id;
	public long catalogId;
	public String name;
	public String email;
	public String mobile;
	public String phone;
	public String fax;
	public String addressContact;
	public String addressLine1;
	public String addressLine2;
	public String addressLine3;
	public String shippingAddressName;
	public String shippingAddressLine1;
	public String shippingAddressLine2;
	public String shippingAddressLine3;
	public double invoiceTotal;
	public double estimateTotal;
	public double balance;
	public int invoiceCount;
	public int estimateCount;
}
