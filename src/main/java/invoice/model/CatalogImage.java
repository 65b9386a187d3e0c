/*
 * An image tied to a catalog by catalogId, with a file path and two captions.
 */
package invoice.model;

public class CatalogImage {

	public long id;
	public long catalogId;
	public String imageUrl;
	public String description;
	public String additionalDetails;
}
