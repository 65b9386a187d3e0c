/*
 * One invoice or estimate, told apart by type (0 invoice, 1 estimate), carrying its client and
 * shipping. As the tests show, recalculation fills subtotal, discountAmount, salesTax, totalAmount
 * and paidStatus from the items, discount and tax settings.
 */
package invoice.model;

public class Catalog {

	public long id;
	public int type;
	public int discountType;
	public double discount;
	public int taxType;
	public String taxLabel;
	public double taxRate;
	public String name;
	public String createdAt;
	public int terms;
	public String dueDate;
	public String poNumber;
	public double paid;
	public int paidStatus;
	public int estimateStatus;
	public double totalAmount;
	public String signedDate;
	public String signedUrl;
	public String notes;
	public Client client;
	public Shipping shipping;
	public double subtotal;
	public double discountAmount;
	public double salesTax;
}
