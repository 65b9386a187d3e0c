/*
 * The user's business record: identity, contact details, payment instructions and a logo path. It
 * is Serializable so that a screen can receive it as an Intent extra; the tests pass it under
 * business_dto.
 */
package invoice.model;

import java.io.Serializable;

public class BusinessDto implements Serializable {

	public long id;
	public String name;
	public String registrationNumber;
	public String addressLine1;
	public String addressLine2;
	public String addressLine3;
	public String phone;
	public String mobile;
	public String fax;
	public String email;
	public String website;
	public String paypalAddress;
	public String chequesInformation;
	public String bankInformation;
	public String otherPaymentInformation;
	public String logoUrl;
}
