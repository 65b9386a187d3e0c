/*
 * A signature date and image path, which updateSignature writes onto a catalog row.
 */
package invoice.model;

public class Signature {

	public long catalogId;
	public String signedDate;
	public String signedUrl;
}
