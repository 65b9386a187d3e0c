/*
 * Exercises InvoiceDatabase on SQLite under Robolectric: storing, reading, updating and deleting
 * each model, recalculating catalog totals, copying with saveCatalog, and the events that writes
 * post on the EventBus. Each test records events as its code, a space, then its data. Each test
 * also resets AppConstants.catalogType to 0, because insertCatalog stamps that global on every new
 * catalog, and a test that sets it to 1 would otherwise leak into later tests.
 */
package invoice.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import invoice.model.BusinessDto;
import invoice.model.Catalog;
import invoice.model.CatalogImage;
import invoice.model.CatalogItem;
import invoice.model.Client;
import invoice.model.Item;
import invoice.model.Payment;
import invoice.model.Settings;
import invoice.model.Shipping;
import invoice.model.Signature;
import invoice.util.AppConstants;
import invoice.util.EventBus;

/**
 * Runs the data layer from the app's own start: Robolectric creates AppCore from the manifest,
 * and AppCore hands DatabaseManager the schema helper.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDatabaseTest {

	private final InvoiceDatabase db = InvoiceDatabase.getInstance();
	private final ArrayList<String> events = new ArrayList<String>();
	/**
	 * Gives strings such as "104 12.5", which the event checks match on.
	 */
	private final EventBus.Listener listener = (data, code) -> events.add(code + " " + data);

	@Before
	public void setUp() {
		AppConstants.catalogType = 0;
		// The bus is a process-wide singleton, so without the unregister in tearDown the listeners
		// of earlier test instances would keep receiving events.
		EventBus.getInstance().register(listener);
	}

	@After
	public void tearDown() {
		EventBus.getInstance().unregister(listener);
	}

	/**
	 * Writes the row with raw SQL on the open connection, and the close must match the open so the
	 * count returns to zero. The new id is taken from the last listed client, which relies on
	 * getClients listing clients in insertion order.
	 */
	private long insertClient(String name) {
		db.open();
		db.database.execSQL("INSERT INTO CLIENTS (NAME, EMAIL) VALUES (?, ?)", new Object[]{name, name + "@example.com"});
		db.close();
		ArrayList<Client> clients = db.getClients();
		return clients.get(clients.size() - 1).id;
	}

	/**
	 * Sets only the client id, name, total and paid; everything else keeps Java defaults, such as
	 * discountType and taxType 0.
	 */
	private Catalog catalog(long clientId, double total, double paid) {
		Catalog c = new Catalog();
		c.client = new Client();
		c.client.id = clientId;
		c.name = "INV";
		c.totalAmount = total;
		c.paid = paid;
		return c;
	}

	private CatalogItem item(long catalogId, double unitCost, double qty, int taxable, double taxRate, double discount) {
		CatalogItem i = new CatalogItem();
		i.catalogId = catalogId;
		i.itemName = "item";
		i.unitCost = unitCost;
		i.quantity = qty;
		i.taxable = taxable;
		i.taxRate = taxRate;
		i.discount = discount;
		return i;
	}

	/**
	 * Writes a real file into the storage folder, so that copies and deletions can be seen on
	 * disk.
	 */
	private File file(String name, String content) throws IOException {
		File f = new File(AppConstants.getStoragePath(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(content.getBytes());
		}
		return f;
	}

	@Test
	public void businessInfoIsInsertedReadUpdatedAndGetsALogo() {
		BusinessDto b = new BusinessDto();
		b.name = "Acme";
		b.bankInformation = "IBAN 1";
		// The new row id, which the logo update below targets.
		long id = db.insertBusinessInfo(b);
		assertTrue(id > 0);

		b.name = "Acme Ltd";
		// Updates return the number of rows changed, so 1 shows that the row was found.
		assertEquals(1, db.updateBusinessInfo(b));
		assertEquals(1, db.updateLogoUrl(id, "/logo.png"));

		BusinessDto read = db.getBusinessInfo();
		assertEquals(id, read.id);
		assertEquals("Acme Ltd", read.name);
		assertEquals("IBAN 1", read.bankInformation);
		assertEquals("/logo.png", read.logoUrl);
	}

	@Test
	public void catalogsAreStoredListedUpdatedAndDeleted() {
		long invoice = db.insertCatalog(catalog(0, 10, 0));
		// catalogType decides the kind, not the catalog's own type: e.type is 0, yet the row is
		// stored as an estimate, as the type check below shows.
		AppConstants.catalogType = 1;
		Catalog e = catalog(0, 20, 0);
		e.type = 0;
		long estimate = db.insertCatalog(e);

		assertEquals(invoice, db.getInvoices().get(0).id);
		assertEquals(1, db.getInvoices().size());
		assertEquals(estimate, db.getEstimates().get(0).id);
		assertEquals(1, db.getEstimates().get(0).type);
		// queryCatalogs runs the SQL it is given, and both kinds share the CATALOG table.
		assertEquals(2, db.queryCatalogs("SELECT * FROM CATALOG").size());

		Catalog c = db.getCatalog(invoice);
		c.name = "INV-2";
		assertEquals(1, db.updateCatalog(c));
		db.updateTotalAmount(invoice, 99.5);
		db.updatePaidStatus(invoice, 2);
		// The estimate is also marked paid, yet the lookup below returns only the invoice, even
		// though catalogType is now 1.
		db.updatePaidStatus(estimate, 2);
		Catalog read = db.getCatalog(invoice);
		assertEquals("INV-2", read.name);
		assertEquals(99.5, read.totalAmount, 0.001);

		ArrayList<Catalog> paid = db.getCatalogsByPaidStatus(2);
		assertEquals(1, paid.size());
		assertEquals(invoice, paid.get(0).id);

		// Deleting the invoice leaves the estimate untouched.
		db.deleteCatalog(invoice);
		assertTrue(db.getInvoices().isEmpty());
		assertEquals(1, db.getEstimates().size());
	}

	@Test
	public void catalogItemsAreStoredWithRoundedUnitCost() {
		long id = db.insertCatalog(catalog(0, 0, 0));
		db.insertCatalogItem(item(id, 10.456, 2, 1, 5, 0));
		db.insertCatalogItem(item(id, 3, 1.5, 0, 0, 10));
		// An item of another catalog (id + 1) must not appear in the list for id.
		db.insertCatalogItem(item(id + 1, 7, 1, 0, 0, 0));

		ArrayList<CatalogItem> items = db.getItemsAssociated(id);
		assertEquals(2, items.size());
		// The unit cost is rounded to two decimals on insert, so 10.456 is stored as 10.46. The
		// items come back in insertion order.
		assertEquals(10.46, items.get(0).unitCost, 0.0001);
		assertEquals(1, items.get(0).taxable);
		assertEquals(1.5, items.get(1).quantity, 0.0001);
		assertEquals(10, items.get(1).discount, 0.0001);
	}

	/** Two items of 20 each; the first is taxable at 10% with a 10% item discount; shipping is 5. */
	private Catalog recalculate(int discountType, double discount, int taxType) {
		Catalog c = catalog(0, 0, 0);
		c.discountType = discountType;
		c.discount = discount;
		c.taxType = taxType;
		c.taxRate = 10;
		long id = db.insertCatalog(c);
		// 20 before discount; the 10 is the item's discount percent, which these cases apply only
		// under discountType 1.
		db.insertCatalogItem(item(id, 10, 2, 1, 10, 10));
		db.insertCatalogItem(item(id, 5, 4, 0, 0, 0));
		Shipping s = new Shipping();
		s.catalogId = id;
		s.amount = 5;
		db.insertShipping(s);
		Catalog result = db.recalculateCatalog(id);
		// Also checks that recalculateCatalog writes the total back to the row, not only into the
		// object it returns.
		assertEquals(result.totalAmount, db.getCatalog(id).totalAmount, 0.001);
		return result;
	}

	@Test
	public void recalculateAppliesDiscountTaxAndShipping() {
		// per item discount, already out of the taxable base, tax on the total: 38 + 5 + 18 * 10%
		Catalog c = recalculate(1, 0, 0);
		assertEquals(38, c.subtotal, 0.001);
		assertEquals(2, c.discountAmount, 0.001);
		assertEquals(1.8, c.salesTax, 0.001);
		assertEquals(44.8, c.totalAmount, 0.001);

		// 10 per cent discount, of which the taxable half's share comes off the base, tax deducted:
		// 40 - 4 + 5 - (20 - 2) * 10%
		c = recalculate(2, 10, 1);
		assertEquals(4, c.discountAmount, 0.001);
		assertEquals(1.8, c.salesTax, 0.001);
		assertEquals(39.2, c.totalAmount, 0.001);

		// amount discount, per item tax reported and not added: 40 - 3 + 5
		c = recalculate(3, 3, 2);
		assertEquals(3, c.discountAmount, 0.001);
		assertEquals(2, c.salesTax, 0.001);
		assertEquals(42, c.totalAmount, 0.001);

		// any other tax type has none
		c = recalculate(0, 0, 5);
		assertEquals(0, c.salesTax, 0.001);
		assertEquals(45, c.totalAmount, 0.001);
	}

	@Test
	public void recalculateSetsThePaidStatus() {
		Catalog c = recalculate(0, 0, 5);
		// A total of 45 with nothing paid gives status 1; a payment that covers the total gives 2.
		assertEquals(1, c.paidStatus);
		assertEquals(1, db.getCatalog(c.id).paidStatus);

		Payment p = new Payment();
		p.catalogId = c.id;
		p.amount = 45;
		// insertPayment updates paid, and the next recalculation compares paid with the total.
		db.insertPayment(p);
		assertEquals(2, db.recalculateCatalog(c.id).paidStatus);
		assertEquals(2, db.getCatalog(c.id).paidStatus);

		// a zero total keeps its status
		long empty = db.insertCatalog(catalog(0, 0, 0));
		db.updatePaidStatus(empty, 2);
		assertEquals(2, db.recalculateCatalog(empty).paidStatus);
	}

	@Test
	public void paymentsAreStoredSummedIntoPaidAndNotified() {
		long id = db.insertCatalog(catalog(0, 100, 0));
		Payment p = new Payment();
		p.catalogId = id;
		p.amount = 12.5;
		p.method = "cash";
		db.insertPayment(p);
		// Inserting the same object again with a new amount adds a second row.
		p.amount = 30;
		db.insertPayment(p);

		ArrayList<Payment> payments = db.getPayments(id);
		assertEquals(2, payments.size());
		assertEquals("cash", payments.get(0).method);
		// paid is summed from the payments: 12.5 + 30 = 42.5.
		assertEquals(42.5, db.getCatalog(id).paid, 0.001);
		// Each payment posts code 104; the data for the first payment is 12.5.
		assertTrue(events.contains("104 12.5"));

		// notifyPayment posts whatever it is given, null included, so the recorded string is "104
		// null".
		db.notifyPayment(null);
		assertEquals("104 null", events.get(events.size() - 1));
	}

	@Test
	public void clientsCarryTheirTotalsAndAreAssignedToCatalogs() {
		long a = insertClient("A");
		long b = insertClient("B");
		// Client A gets two invoices, 100 with 40 paid and 50 unpaid, and then, once the type is
		// 1, one estimate of 30.
		db.insertCatalog(catalog(a, 100, 40));
		long second = db.insertCatalog(catalog(a, 50, 0));
		AppConstants.catalogType = 1;
		db.insertCatalog(catalog(a, 30, 30));

		ArrayList<Client> clients = db.getClients();
		Client ca = clients.get(0), cb = clients.get(1);
		assertEquals(150, ca.invoiceTotal, 0.001);
		// The balance is the total less what has been paid, here 110.
		assertEquals(110, ca.balance, 0.001);
		assertEquals(2, ca.invoiceCount);
		assertEquals(30, ca.estimateTotal, 0.001);
		assertEquals(1, ca.estimateCount);
		// A client with no catalogs is still listed, with zero totals and counts.
		assertEquals(0, cb.invoiceTotal, 0.001);
		assertEquals(0, cb.invoiceCount);

		assertEquals("B", db.getClient(b).name);
		// updateClient uses catalogId to point that catalog at this client, which moves the second
		// invoice from A to B, so B then counts one invoice.
		cb.catalogId = second;
		assertEquals(1, db.updateClient(cb));
		assertEquals(b, db.getCatalog(second).client.id);
		assertEquals(1, db.getClients().get(1).invoiceCount);
	}

	@Test
	public void nestedOpenAndCloseReleaseTheConnection() {
		long id = db.insertCatalog(catalog(insertClient("A"), 0, 0));
		assertEquals("A", db.getCatalog(id).client.name);
		assertEquals(1, db.queryCatalogs("SELECT * FROM CATALOG").size());
		// After these reads every open has been matched by a close: the manager's count is 0 and
		// db no longer holds a connection.
		assertEquals(0, DatabaseManager.getInstance().openCount);
		assertNull(db.database);
	}

	@Test
	public void savedItemsAreStoredListedAndDeleted() {
		Item i = new Item();
		i.name = "Labour";
		i.unitCost = 25;
		long first = db.insertItem(i);
		i.name = "Parts";
		db.insertItem(i);
		assertEquals(2, db.getItems().size());

		// Deleting by the first id leaves only Parts.
		db.deleteItem(first);
		ArrayList<Item> items = db.getItems();
		assertEquals(1, items.size());
		assertEquals("Parts", items.get(0).name);
	}

	@Test
	public void shippingIsStoredAndRead() {
		long id = db.insertCatalog(catalog(0, 0, 0));
		// With no shipping row, getShipping returns an empty object with id 0, not null.
		assertEquals(0, db.getShipping(id).id);
		Shipping s = new Shipping();
		s.catalogId = id;
		s.amount = 7.5;
		s.shipVia = "Post";
		long sid = db.insertShipping(s);

		Shipping read = db.getShipping(id);
		assertEquals(sid, read.id);
		assertEquals(7.5, read.amount, 0.001);
		assertEquals("Post", read.shipVia);
	}

	@Test
	public void catalogImagesAreStoredAndAReplacedFileIsDeleted() throws IOException {
		long id = db.insertCatalog(catalog(0, 0, 0));
		File old = file("old.jpg", "old");
		CatalogImage image = new CatalogImage();
		image.catalogId = id;
		image.imageUrl = old.getPath();
		db.insertCatalogImage(image);
		CatalogImage other = new CatalogImage();
		other.catalogId = id;
		db.insertCatalogImage(other);
		// An image with catalogId 0 must not appear in the list below.
		db.insertCatalogImage(new CatalogImage());

		image.imageUrl = "/new.jpg";
		image.description = "front";
		// updateCatalogImage is given the old path, deletes that file and returns 1 for the
		// changed row.
		assertEquals(1, db.updateCatalogImage(old.getPath(), image));
		assertFalse(old.exists());

		ArrayList<CatalogImage> images = db.getCatalogImages(id);
		// Two images remain for the catalog, and the updated one comes first, in insertion order.
		assertEquals(2, images.size());
		assertEquals("/new.jpg", images.get(0).imageUrl);
		assertEquals("front", images.get(0).description);
	}

	@Test
	public void signatureIsWrittenToItsCatalog() {
		long id = db.insertCatalog(catalog(0, 0, 0));
		Signature s = new Signature();
		s.catalogId = id;
		s.signedDate = "2026-12-15";
		s.signedUrl = "/sig.jpg";
		// The signature fields are written onto the catalog row and read back through getCatalog.
		assertEquals(1, db.updateSignature(s));

		Catalog c = db.getCatalog(id);
		assertEquals("2026-12-15", c.signedDate);
		assertEquals("/sig.jpg", c.signedUrl);
	}

	@Test
	public void saveCatalogCopiesRowsAndFiles() throws IOException {
		long client = insertClient("A");
		long old = db.insertCatalog(catalog(client, 0, 0));
		db.insertCatalogItem(item(old, 10, 1, 0, 0, 0));
		db.insertCatalogItem(item(old, 20, 1, 0, 0, 0));
		Shipping s = new Shipping();
		s.catalogId = old;
		s.amount = 5;
		db.insertShipping(s);
		Payment p = new Payment();
		p.catalogId = old;
		p.amount = 8;
		db.insertPayment(p);
		Signature sig = new Signature();
		sig.catalogId = old;
		sig.signedUrl = file("sig.jpg", "signed").getPath();
		db.updateSignature(sig);
		CatalogImage image = new CatalogImage();
		image.catalogId = old;
		image.imageUrl = file("img.jpg", "picture").getPath();
		db.insertCatalogImage(image);

		// Copies the catalog read from the old id into a new row, together with its items,
		// shipping, payments, signature and images.
		long copy = db.saveCatalog(db.getCatalog(old));
		assertNotEquals(old, copy);

		Catalog c = db.getCatalog(copy);
		assertEquals(client, c.client.id);
		assertEquals(2, db.getItemsAssociated(copy).size());
		assertEquals(5, c.shipping.amount, 0.001);
		assertEquals(1, db.getPayments(copy).size());
		assertEquals(8, c.paid, 0.001);
		// The signature file is copied into the signature subfolder of the storage path, with the
		// same bytes.
		assertTrue(c.signedUrl.startsWith(AppConstants.getStoragePath() + File.separator + "signature"));
		assertEquals("signed", new String(Files.readAllBytes(new File(c.signedUrl).toPath())));
		String copied = db.getCatalogImages(copy).get(0).imageUrl;
		// Images get new files as well, so the two catalogs share no image file.
		assertNotEquals(image.imageUrl, copied);
		assertEquals("picture", new String(Files.readAllBytes(new File(copied).toPath())));

		// The original keeps its rows and file paths unchanged.
		assertEquals(2, db.getItemsAssociated(old).size());
		assertEquals(sig.signedUrl, db.getCatalog(old).signedUrl);
		assertEquals(image.imageUrl, db.getCatalogImages(old).get(0).imageUrl);
	}

	@Test
	public void settingsAreReadAndUpdated() {
		Settings settings = db.getSettings();
		// A settings row already exists in a fresh database, so getSettings returns a positive id.
		assertTrue(settings.id > 0);
		settings.currency = 3;
		settings.dateFormat = 2;
		assertEquals(1, db.updateSettings(settings));
		// Settings does not override equals, so this asserts that the very object passed in became
		// current.
		assertEquals(settings, Settings.current);

		Settings read = db.getSettings();
		assertEquals(3, read.currency);
		assertEquals(2, read.dateFormat);
	}

	@Test
	public void writesPostJsonWithTheirCodes() {
		long id = db.insertCatalog(catalog(0, 0, 0));
		db.insertCatalogItem(item(id, 1, 1, 0, 0, 0));
		db.deleteCatalog(id);

		// Three writes give three events, in order: catalog insert 2001, item insert 3001, catalog
		// delete 2003.
		assertEquals(3, events.size());
		assertTrue(events.get(0).startsWith("2001 "));
		assertTrue(events.get(1).startsWith("3001 "));
		assertTrue(events.get(2).startsWith("2003 "));
		for (String event : events)
			assertTrue(JsonParser.parseString(event.substring(5)).isJsonObject());
		// The delete event carries the deleted catalog's id.
		assertEquals(id, JsonParser.parseString(events.get(2).substring(5)).getAsJsonObject().get("id").getAsLong());
	}
}
