/*
 * Stores invoices and estimates in SQLite as rows of CATALOG, told apart by TYPE 0 and 1. It also
 * stores their line items, shipping, payments, images and clients, plus stock items, settings and
 * business details, and maps each row to a model object field by field. Most methods bracket their
 * work with open() and close(), which share one connection through a counter kept in
 * DatabaseManager. Most writes then post the written object as JSON to EventBus under a numeric
 * code, printing any exception instead of throwing it, so the stored change stands even if posting
 * fails. recalculateCatalog derives a catalog's totals and paid status from its line items, and
 * saveCatalog clones a catalog together with everything attached to it.
 */
package invoice.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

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
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Used as a singleton through getInstance. The connection handle lives in the instance field
 * database, which is set only between an open() and the close() that follows it.
 */
public class InvoiceDatabase extends BaseDatabase{

	/**
	 * Filled by open() from the shared handle and cleared by close(). Methods here read it
	 * directly, so it may only be used after open().
	 */
	public SQLiteDatabase database;
	/**
	 * Created lazily by getInstance. saveCatalog also reaches the shared object this way rather
	 * than through this.
	 */
	public static InvoiceDatabase instance;

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot build two
	 * instances.
	 */
	public static synchronized InvoiceDatabase getInstance(){

		if(instance == null)
			instance = new InvoiceDatabase();
		
		return instance;
	}

	public void open() {
		// Returns at once when this instance already holds a handle, so an open() nested inside
		// another call does not add to the shared count.
		if(database != null)
			return;
		// shared connection, counted so that the last close() releases it
		DatabaseManager manager = DatabaseManager.getInstance();
		SQLiteDatabase db;
		synchronized (manager) {
			// The caller that moves the count from 0 to 1 fetches the writable database from the
			// helper, and later callers reuse manager.database. Locking on the manager keeps the
			// count and the handle in step across threads.
			if(++manager.openCount == 1)
				manager.database = DatabaseManager.openHelper.getWritableDatabase();
			db = manager.database;
		}
		database = db;
	}

	/**
	 * Only an instance that holds a handle decrements the shared count, and the connection is
	 * closed when the count reaches zero. The field is cleared in every case, so the next open()
	 * counts again.
	 */
	public void close(){
		if(database != null) {
			DatabaseManager manager = DatabaseManager.getInstance();
			synchronized (manager) {
				if(--manager.openCount == 0)
					manager.database.close();
			}
		}
		database = null;
	}

	public void iterateClients(){
		open();
		Cursor c = database.rawQuery("SELECT * FROM CLIENTS", null);
		c.moveToFirst();
		for(int i = 0; i < c.getCount(); i++){
			for(int j = 1; j < c.getColumnCount(); j++){
			}
			c.moveToNext();
		}
		c.close();
	    close();
	}


	/**
	 * Builds one Payment per PAYMENTS row of the catalog, in cursor order, and returns an empty
	 * list when there are none. catalogId is taken from the argument rather than read back from
	 * the row.
	 */
	public ArrayList<Payment> getPayments(long catalog_id) {

		open();
		// The id is passed as a bound string argument instead of being concatenated into the SQL.
		Cursor c = database.rawQuery("SELECT * FROM PAYMENTS WHERE CATALOG_ID = ?", new String[]{"" + catalog_id});

		ArrayList<Payment> payments = new ArrayList<Payment>();
		while (c.moveToNext()) {
			Payment payment = new Payment();
			payment.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			payment.catalogId = catalog_id;
			payment.amount = c.getFloat(c.getColumnIndexOrThrow("AMOUNT"));			
			payment.date = c.getString(c.getColumnIndexOrThrow("DATE"));
			payment.method = c.getString(c.getColumnIndexOrThrow("METHOD"));
			payment.notes = c.getString(c.getColumnIndexOrThrow("NOTES"));
			payments.add(payment);
		
		}

		c.close();
		close();
		return payments;

	}
	
	
	
	/**
	 * Overwrites only TOTAL_AMOUNT of one CATALOG row. It returns the number of rows changed,
	 * which is 0 when no row has that id.
	 */
	public int updateTotalAmount(long catalog_id, double total_amount) {
		int num = 0;
		open();
		ContentValues values = new ContentValues();

		values.put("TOTAL_AMOUNT", total_amount);
		num = database.update("CATALOG", values, "_id = ?", new String[] { "" + catalog_id });

		close();
		return num;
	}
	
	
	
	/**
	 * recalculateCatalog calls this with 2 when the rounded balance is zero and the total is
	 * nonzero, and with 1 when the balance is nonzero.
	 */
	public final int updatePaidStatus(long catalog_id, int paid_status) {

		int num = 0;
		open();
		ContentValues values = new ContentValues();

		values.put("PAID_STATUS", paid_status);
		num = database.update("CATALOG", values, "_id = ?", new String[] { "" + catalog_id });

		close();
		return num;
	}
	
	/**
	 * Recomputes PAID as the sum of the catalog's payment amounts, so the column reflects every
	 * payment already in the table. Payments of 30 and 20.5 store 50.5, and no payments store 0.
	 */
	public int updateCatalogPaid(long catalog_id){
		
		ArrayList<Payment> payments = getPayments(catalog_id);
		
		double paid = 0;
		if(payments.size() > 0){
			for(int i = 0; i < payments.size(); i++){
				Payment p = payments.get(i);
				paid += p.amount;
			}			
		}
		
		int num = 0;
		// getPayments has already closed its own connection, so this opens a fresh one for the
		// write.
		open();
		ContentValues values = new ContentValues();
		
		values.put("PAID", paid);
		num = database.update("CATALOG", values, "_id = ?", new String[] { "" + catalog_id });
		
		close();
		return num;
		
	}
	
	/**
	 * Changes only LOGO_URL of the business row with that id. Unlike updateBusinessInfo, it posts
	 * no event.
	 */
	public int updateLogoUrl(long id, String logoUrl){
		
		int num = 0;
		open();
		
		ContentValues values = new ContentValues();
		values.put("LOGO_URL", logoUrl);
		
		num = database.update("BUSINESS_INFORMATION", values, "_id = ?", new String[]{"" + id});
		
		close();
		
		
		return num;
		
	}
	
	/**
	 * Updates the image row named by image.id, then deletes the file at logo_url through
	 * AppConstants.deleteFile, then posts the image under code 3005. The file is deleted only
	 * after the connection has been released.
	 */
	public int updateCatalogImage(String logo_url, CatalogImage image) {

		int num = 0;
	
		open();
		ContentValues values = new ContentValues();
		
		values.put("IMAGE_URL", image.imageUrl);
		values.put("DESCRIPTION", image.description);
		values.put("ADDITIONAL_DETAILS", image.additionalDetails);
		
		num = database.update("CATALOG_IMAGES", values, "_id = ?", new String[]{"" + image.id});
		
        close();
        
        AppConstants.deleteFile(logo_url);
        
        try{
        	Gson gson = new Gson();
        	EventBus.getInstance().post(gson.toJson(image), 3005);    	
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        return num;
    }
	
	/**
	 * Writes every business column except LOGO_URL, which updateLogoUrl handles, and posts the DTO
	 * under code 10002.
	 */
	public int updateBusinessInfo(BusinessDto business){
		
		int num = 0;
		open();
		ContentValues values = new ContentValues();
		
		values.put("NAME", business.name);
		values.put("REGISTRATION_NUMBER", business.registrationNumber);
		values.put("ADDRESS_LINE_1", business.addressLine1);
		values.put("ADDRESS_LINE_2", business.addressLine2);
		values.put("ADDRESS_LINE_3", business.addressLine3);
		values.put("PHONE", business.phone);
		values.put("MOBILE", business.mobile);
		values.put("FAX", business.fax);
		values.put("EMAIL", business.email);
		values.put("WEBSITE", business.website);
		values.put("PAYPAL_ADDRESS", business.paypalAddress);
		values.put("CHEQUES_INFORMATION", business.chequesInformation);
		values.put("BANK_INFORMATION", business.bankInformation);
		values.put("OTHER_PAYMENT_INFORMATION", business.otherPaymentInformation);
		
		num = database.update("BUSINESS_INFORMATION", values, "_id = ?", new String[]{"" + business.id});
		
		close();
		
		try{
		Gson gson = new Gson();
		EventBus.getInstance().post(gson.toJson(business), 10002);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return num;
	}

	/**
	 * Writes the catalog's editable columns and posts it under code 2002. CLIENTS_ID, PAID_STATUS
	 * and SIGNED_URL keep their stored values; updateClient, updatePaidStatus and updateSignature
	 * write those.
	 */
	public int updateCatalog(Catalog catalog) {

		int num = 0;
		open();
		ContentValues values = new ContentValues();

		values.put("TYPE", catalog.type);
		values.put("DISCOUNT_TYPE", catalog.discountType);
		values.put("TAX_TYPE", catalog.taxType);
		values.put("TAX_LABEL", catalog.taxLabel);
		values.put("TAX_RATE", catalog.taxRate);
		values.put("NAME", catalog.name);
		values.put("CREATED_AT", catalog.createdAt);
		values.put("TERMS", catalog.terms);
		values.put("DUE_DATE", catalog.dueDate);
		values.put("PO_NUMBER", catalog.poNumber);
		values.put("DISCOUNT", catalog.discount);
		values.put("PAID", catalog.paid);
		values.put("TOTAL_AMOUNT", catalog.totalAmount);
		values.put("SIGNED_DATE", catalog.signedDate);
		values.put("NOTES", catalog.notes);
		values.put("ESTIMATE_STATUS", catalog.estimateStatus);

		num = database.update("CATALOG", values, "_id = ?", new String[] { "" + catalog.id });

		close();

		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(catalog), 2002);
		}catch(Exception e){
			e.printStackTrace();
		}

		return num;
	}

	/**
	 * Writes currency and date format to the settings row named by settings.id.
	 */
	public int updateSettings(Settings settings) {

		int num = 0;
		open();
		ContentValues values = new ContentValues();

		values.put("CURRENCY", settings.currency);
		values.put("DATE_FORMAT", settings.dateFormat);
		num = database.update("SETTINGS", values, "_id = ?", new String[] { "" + settings.id });

		close();

		// Settings.current is replaced with the given object whether or not a row matched. The
		// object is then posted under code 321.
		Settings.current = settings;

		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(settings), 321);
		}catch(Exception e){
			e.printStackTrace();
		}

		return num;
	}




	/**
	 * Changes no CLIENTS row. It points CATALOG.CLIENTS_ID of row client.catalogId at client.id,
	 * which assigns that client to the catalog, then posts the client under code 4001.
	 */
	public int updateClient(Client client) {
		int num = 0;
		open();
		ContentValues values = new ContentValues();

		values.put("CLIENTS_ID", client.id);
		num = database.update("CATALOG", values, "_id = ?", new String[] { "" + client.catalogId });

		close();


		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(client), 4001);
		}catch(Exception e){
			e.printStackTrace();
		}


		return num;
	}

	/**
	 * Deletes the CATALOG row with that id. The event under code 2003 carries a bare Catalog that
	 * holds only the id.
	 */
	public  void deleteCatalog(long catalog_id){

		open();
		database.delete("CATALOG", "_id = ?", new String[]{"" + catalog_id});
		close();


		try{
			Catalog c = new Catalog();
			c.id = catalog_id;
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(c), 2003);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Removes a stock ITEMS row by id. It posts nothing and does not touch ITEMS_ASSOCIATED, which
	 * holds each catalog's own copies of line items.
	 */
	public void deleteItem(long id){
		open();
		database.delete("ITEMS", "_id = ?", new String[]{"" + id});
		close();
	}

	/**
	 * Sets SIGNED_DATE and SIGNED_URL on the catalog named by signature.catalogId and posts the
	 * signature under code 105. saveCatalog uses it to point a cloned catalog at its copied
	 * signature file.
	 */
	public int updateSignature(Signature signature) {
		int num = 0;
		open();
		ContentValues values = new ContentValues();

		values.put("SIGNED_DATE", signature.signedDate);
		values.put("SIGNED_URL", signature.signedUrl);
		num = database.update("CATALOG", values, "_id = ?", new String[] { "" + signature.catalogId });

		close();


		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(signature), 105);
		}catch(Exception e){
			e.printStackTrace();
		}
		

		return num;
	}
	
	/*
	 * Calculation Engine
	 */
	public Catalog recalculateCatalog(long catalog_id){

		// getCatalog supplies discountType, discount, taxType, taxRate, shipping, paid and
		// paidStatus, which drive every branch below. It runs before open() because it opens and
		// closes on its own.
		Catalog c = getCatalog(catalog_id);
        open();
		//get all items and calculate
		double subtotal = 0;
		double total_tax_amount = 0;
		double total_discount_amount = 0;
		double total_taxable_amount = 0;
		// Each ITEMS_ASSOCIATED row adds unit cost × quantity to subtotal, less its own percentage
		// discount when discountType is 1. If TAXABLE is 1, the same amount also goes to the
		// taxable base and its tax to the per-item tax sum.
		Cursor i = database.rawQuery("SELECT * FROM ITEMS_ASSOCIATED WHERE CATALOG_ID = ?", new String[]{"" + catalog_id});
		while(i.moveToNext()){

			double i_discount = i.getFloat(i.getColumnIndexOrThrow("DISCOUNT"));
			double i_unit_cost = i.getFloat(i.getColumnIndexOrThrow("UNIT_COST"));
			double i_qty = i.getFloat(i.getColumnIndexOrThrow("QTY"));
			double i_amount = i_unit_cost * i_qty;

			// Example: unit cost 10, quantity 3 and discount 10 give an amount of 30 and a
			// deduction of 3. So 27 enters the subtotal and 3 enters the discount total.
			if(c.discountType == 1){
				//Per Item Discount wa hy
				double deduction = i_discount * i_amount * 0.01d;
				i_amount -= deduction;
				total_discount_amount += deduction;

			}

			subtotal += i_amount;
			//per item tax wa hy
			boolean taxable = (i.getInt(i.getColumnIndexOrThrow("TAXABLE")) == 1);
			// Per-item tax is TAX_RATE percent of the already discounted amount. 27 at rate 5 adds
			// 1.35 to total_tax_amount and 27 to the taxable base.
			if(taxable ){
				double tax_rate = i.getFloat(i.getColumnIndexOrThrow("TAX_RATE"));
				double tax_amount = tax_rate * i_amount * 0.01d;
				total_tax_amount += tax_amount;
				total_taxable_amount += i_amount;

			}
		}
		
		i.close();
        close();

		
		
		// discount nikala
		double total = subtotal;

		double discount = 0d;
		// Type 1 only reports the summed item deductions, which already left the subtotal, so
		// total is not reduced again. Type 2 takes discount percent of the subtotal (10 of 200 is
		// 20), and type 3 subtracts a fixed amount. Any other type leaves discount at 0.
		if(c.discountType == 1) {
			discount = total_discount_amount;

		}else if(c.discountType == 2) {
			//per-cent
			discount = c.discount * subtotal * .01d;
			
			total -= discount;
		}else if(c.discountType == 3) {
			//amount
			discount = c.discount;
			total -= discount;
		}
		
		// the taxable share of the catalog discount; a per item discount is already out of the taxable base
		double taxable_discount = c.discountType == 1 || subtotal == 0 ? 0d : discount * total_taxable_amount / subtotal;

		//shipping 
		total = total + c.shipping.amount;

		// Shipping is already in total here but is not part of any tax base. A nonzero taxType is
		// settled inside this block, which returns early; type 0 falls through to the code below
		// it, which adds catalog-rate tax.
		if(c.taxType != 0) {
			double sales_tax = total_tax_amount;

			if(c.taxType == 1) { //per-cent, deducted from the total
				// The catalog rate applies to the taxable base less its share of the catalog discount.
				// Base 100 of a subtotal of 100, discount 10 and rate 5 give 4.5, which comes off the total.
				sales_tax =total_taxable_amount;
				// With a subtotal of 200, a taxable base of 100 and a catalog discount of 20,
				// taxable_discount is 20 × 100 / 200 = 10, so the rate applies to 90.
				sales_tax = sales_tax - taxable_discount;
				sales_tax = sales_tax * c.taxRate * .01d;		
				total = total - sales_tax;
				
			} else if(c.taxType != 2){ //2 keeps the per item tax, others have none
				// For type 2 the earlier assignment stands: salesTax reports the per-item sum, and
				// total is left as computed above.
				sales_tax = 0d;
			}

			c.subtotal = subtotal;
			c.discountAmount = discount;
			c.salesTax = sales_tax;
			c.totalAmount = total;

			i.close();
			close();

			// The new total is stored before the paid status is decided, and the returned catalog
			// carries the same values in memory.
			updateTotalAmount(catalog_id, total);

			// Both sides pass through AppConstants.round before they are compared, so amounts that
			// round to the same value count as settled.
			double amt = AppConstants.round(c.totalAmount);
			double paid_amt = AppConstants.round(c.paid);

			// A zero balance with a nonzero total gives status 2. Any nonzero balance, including
			// overpayment such as total 50 with 60 paid, gives 1. A zero total with nothing paid
			// leaves the stored status alone, and the column is written only when the status
			// changes.
			double balance = amt - paid_amt;

			//CHeck to see Paid Status
			if(balance == 0 && c.totalAmount != 0 && c.paidStatus != 2){
				//Paid Complete
				c.paidStatus = 2;
				updatePaidStatus(catalog_id, 2);
			}else if(balance != 0 && c.paidStatus != 1){
				//Paid Due
				c.paidStatus = 1;
				updatePaidStatus(catalog_id, 1);
			}

			// This post is outside any try block, so an exception from it reaches the caller.
			EventBus.getInstance().post(new Gson().toJson(c), 101);

			return c;
		}
		
		//per-cent, added to the total, on the taxable base less its share of the catalog discount
		double sales_tax = total_taxable_amount;
		// Example for type 0: subtotal 200, taxable base 100, a type 2 discount of 20 and rate 5
		// give (100 − 10) × 5% = 4.5. That is added to 180 plus shipping.
		sales_tax = sales_tax - taxable_discount;
		sales_tax = sales_tax * c.taxRate * .01d;

		total += sales_tax;			
		
		
		c.subtotal = subtotal;
		c.discountAmount = discount;
		c.salesTax = sales_tax;
		c.totalAmount = total;
		

		i.close();
		close();
		
		// As in the branch above, the total is persisted first and the paid status is then derived
		// from the rounded total and the rounded amount paid.
		updateTotalAmount(catalog_id, total);


		double amt = AppConstants.round(c.totalAmount);
		double paid_amt = AppConstants.round(c.paid);

		double balance = amt - paid_amt;
		
		//CHeck to see Paid Status
		if(balance == 0 && c.totalAmount != 0 && c.paidStatus != 2){
			//Paid Complete
			c.paidStatus = 2;
			updatePaidStatus(catalog_id, 2);
		}else if(balance != 0 && c.paidStatus != 1){
			//Paid Due
			c.paidStatus = 1;
			updatePaidStatus(catalog_id, 1);
		}
		
		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(c), 101);
		}catch(Exception e){
			e.printStackTrace();
		}

		return c;
	}
	

	/**
	 * Maps the catalog's line items. Unit cost is passed through AppConstants.round, matching
	 * insertCatalogItem, which rounds before storing.
	 */
	public ArrayList<CatalogItem> getItemsAssociated(long catalog_id){
		open();
		Cursor i = database.rawQuery("SELECT * FROM ITEMS_ASSOCIATED WHERE CATALOG_ID = ?", new String[]{"" + catalog_id});

		ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
		while(i.moveToNext()){
			CatalogItem item = new CatalogItem();
			item.id = i.getLong(i.getColumnIndexOrThrow("_id"));		
			item.itemName = i.getString(i.getColumnIndexOrThrow("ITEM_NAME"));
			item.description = i.getString(i.getColumnIndexOrThrow("DESCRIPTION"));
			item.unitCost = AppConstants.round(i.getFloat(i.getColumnIndexOrThrow("UNIT_COST")));
			item.taxable = i.getInt(i.getColumnIndexOrThrow("TAXABLE"));
			item.catalogId = catalog_id;
			item.quantity = i.getFloat(i.getColumnIndexOrThrow("QTY"));
			item.taxRate = i.getFloat(i.getColumnIndexOrThrow("TAX_RATE"));
			item.discount = i.getFloat(i.getColumnIndexOrThrow("DISCOUNT"));
			items.add(item);
		}

		i.close();
		close();

		return items;
	}

	/**
	 * Returns a Shipping with default fields when the catalog has no row, and the last row read
	 * when there are several. saveCatalog tells these cases apart by checking shipping.id > 0.
	 */
	public Shipping getShipping(long catalog_id){

		open();
		Cursor s = database.rawQuery("SELECT * FROM SHIPPING WHERE CATALOG_ID = ?", new String[]{"" + catalog_id});

		Shipping shipping = new Shipping();
		while(s.moveToNext()){
			shipping.id = s.getLong(s.getColumnIndexOrThrow("_id"));
			shipping.amount = s.getFloat(s.getColumnIndexOrThrow("AMOUNT"));
			shipping.shippingDate = s.getString(s.getColumnIndexOrThrow("SHIPPING_DATE"));
			shipping.shipVia = s.getString(s.getColumnIndexOrThrow("SHIP_VIA"));
			shipping.tracking = s.getString(s.getColumnIndexOrThrow("TRACKING"));
			shipping.fob = s.getString(s.getColumnIndexOrThrow("FOB"));		
		}

		s.close();
		close();

		return shipping;
	}

	/**
	 * Returns a fresh Catalog with default fields when no row has that id. For a row that is
	 * found, it also loads the client and shipping through nested calls on this instance.
	 */
	public Catalog getCatalog(long id) {

		open();
		Cursor c = database.rawQuery("SELECT * FROM CATALOG WHERE _id = ?", new String[]{"" + id});

		Catalog catalog = new Catalog();
		while (c.moveToNext()) {
			catalog.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			catalog.type = c.getInt(c.getColumnIndexOrThrow("TYPE"));
			catalog.discountType = c.getInt(c.getColumnIndexOrThrow("DISCOUNT_TYPE"));
			catalog.discount = c.getFloat(c.getColumnIndexOrThrow("DISCOUNT"));
			catalog.taxType = c.getInt(c.getColumnIndexOrThrow("TAX_TYPE"));
			catalog.taxLabel = c.getString(c.getColumnIndexOrThrow("TAX_LABEL"));
			catalog.taxRate = c.getFloat(c.getColumnIndexOrThrow("TAX_RATE"));
			catalog.name = c.getString(c.getColumnIndexOrThrow("NAME"));
			catalog.createdAt = c.getString(c.getColumnIndexOrThrow("CREATED_AT"));
			catalog.terms = c.getInt(c.getColumnIndexOrThrow("TERMS"));
			catalog.dueDate = c.getString(c.getColumnIndexOrThrow("DUE_DATE"));
			catalog.poNumber = c.getString(c.getColumnIndexOrThrow("PO_NUMBER"));
			catalog.paid = c.getFloat(c.getColumnIndexOrThrow("PAID"));
			catalog.paidStatus = c.getInt(c.getColumnIndexOrThrow("PAID_STATUS"));
			catalog.estimateStatus = c.getInt(c.getColumnIndexOrThrow("ESTIMATE_STATUS"));
			catalog.totalAmount = c.getFloat(c.getColumnIndexOrThrow("TOTAL_AMOUNT"));
			catalog.signedDate = c.getString(c.getColumnIndexOrThrow("SIGNED_DATE"));
			catalog.signedUrl = c.getString(c.getColumnIndexOrThrow("SIGNED_URL"));
			catalog.notes = c.getString(c.getColumnIndexOrThrow("NOTES"));

			int client_id = c.getInt(c.getColumnIndexOrThrow("CLIENTS_ID"));
			Client client = getClient(client_id);
			// getClient leaves the id at its default when no row matches, so only a client with a
			// positive id is attached. Otherwise catalog.client keeps its default.
			if(client.id > 0)
				catalog.client = client;

			//Shipping
			catalog.shipping = getShipping(catalog.id);
		}

		c.close();
		close();
		return catalog;
	}

	public ArrayList<Catalog> getEstimates() {

		// Estimates are the CATALOG rows with TYPE 1.
		return queryCatalogs("SELECT * FROM CATALOG WHERE TYPE = 1");
	}

	public ArrayList<Catalog> getInvoices() {

		// Invoices are the CATALOG rows with TYPE 0.
		return queryCatalogs("SELECT * FROM CATALOG WHERE TYPE = 0");
	}
	
	/**
	 * Returns only invoices (TYPE 0) with the given PAID_STATUS. Each row is filled as in
	 * queryCatalogs, with its client and shipping.
	 */
	public ArrayList<Catalog> getCatalogsByPaidStatus(int paid_status) {

		open();
		Cursor c = database.rawQuery("SELECT * FROM CATALOG WHERE PAID_STATUS = ? AND TYPE = ?", new String[]{"" + paid_status, "0"});
	
		ArrayList<Catalog> catalogs = new ArrayList<Catalog>();
		while (c.moveToNext()) {
			Catalog catalog = new Catalog();
			catalog.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			catalog.type = c.getInt(c.getColumnIndexOrThrow("TYPE"));
			catalog.name = c.getString(c.getColumnIndexOrThrow("NAME"));
			catalog.createdAt = c.getString(c.getColumnIndexOrThrow("CREATED_AT"));
			catalog.terms = c.getInt(c.getColumnIndexOrThrow("TERMS"));
			catalog.dueDate = c.getString(c.getColumnIndexOrThrow("DUE_DATE"));
			catalog.poNumber = c.getString(c.getColumnIndexOrThrow("PO_NUMBER"));
			catalog.discountType = c.getInt(c.getColumnIndexOrThrow("DISCOUNT_TYPE"));
			catalog.discount = c.getFloat(c.getColumnIndexOrThrow("DISCOUNT"));
			catalog.taxType = c.getInt(c.getColumnIndexOrThrow("TAX_TYPE"));
			catalog.taxLabel = c.getString(c.getColumnIndexOrThrow("TAX_LABEL"));
			catalog.taxRate = c.getFloat(c.getColumnIndexOrThrow("TAX_RATE"));
			catalog.paid = c.getFloat(c.getColumnIndexOrThrow("PAID"));
			catalog.paidStatus = c.getInt(c.getColumnIndexOrThrow("PAID_STATUS"));
			catalog.estimateStatus = c.getInt(c.getColumnIndexOrThrow("ESTIMATE_STATUS"));
			catalog.totalAmount = c.getFloat(c.getColumnIndexOrThrow("TOTAL_AMOUNT"));
			catalog.signedDate = c.getString(c.getColumnIndexOrThrow("SIGNED_DATE"));
			catalog.signedUrl = c.getString(c.getColumnIndexOrThrow("SIGNED_URL"));
			catalog.notes = c.getString(c.getColumnIndexOrThrow("NOTES"));

			int client_id = c.getInt(c.getColumnIndexOrThrow("CLIENTS_ID"));
			Client client = getClient(client_id);
			if(client.id > 0)
				catalog.client = client;

			//Shipping
			catalog.shipping = getShipping(catalog.id);
			catalogs.add(catalog);
		}

		c.close();
		close();

		return catalogs;
	}

	/**
	 * Runs SQL supplied by the caller with no bound arguments and expects every CATALOG column
	 * read below to be in the result. getEstimates and getInvoices pass their fixed queries here.
	 */
	public ArrayList<Catalog>queryCatalogs(String sql){
		open();
		Cursor c = database.rawQuery(sql, null);

		ArrayList<Catalog> catalogs = new ArrayList<Catalog>();
		while (c.moveToNext()) {
			Catalog catalog = new Catalog();
			catalog.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			catalog.type = c.getInt(c.getColumnIndexOrThrow("TYPE"));
			catalog.name = c.getString(c.getColumnIndexOrThrow("NAME"));
			catalog.createdAt = c.getString(c.getColumnIndexOrThrow("CREATED_AT"));
			catalog.terms = c.getInt(c.getColumnIndexOrThrow("TERMS"));
			catalog.dueDate = c.getString(c.getColumnIndexOrThrow("DUE_DATE"));
			catalog.poNumber = c.getString(c.getColumnIndexOrThrow("PO_NUMBER"));
			catalog.discountType = c.getInt(c.getColumnIndexOrThrow("DISCOUNT_TYPE"));
			catalog.discount = c.getFloat(c.getColumnIndexOrThrow("DISCOUNT"));
			catalog.taxType = c.getInt(c.getColumnIndexOrThrow("TAX_TYPE"));
			catalog.taxLabel = c.getString(c.getColumnIndexOrThrow("TAX_LABEL"));
			catalog.taxRate = c.getFloat(c.getColumnIndexOrThrow("TAX_RATE"));
			catalog.paid = c.getFloat(c.getColumnIndexOrThrow("PAID"));
			catalog.paidStatus = c.getInt(c.getColumnIndexOrThrow("PAID_STATUS"));
			catalog.estimateStatus = c.getInt(c.getColumnIndexOrThrow("ESTIMATE_STATUS"));
			catalog.totalAmount = c.getFloat(c.getColumnIndexOrThrow("TOTAL_AMOUNT"));
			catalog.signedDate = c.getString(c.getColumnIndexOrThrow("SIGNED_DATE"));
			catalog.signedUrl = c.getString(c.getColumnIndexOrThrow("SIGNED_URL"));
			catalog.notes = c.getString(c.getColumnIndexOrThrow("NOTES"));

			int client_id = c.getInt(c.getColumnIndexOrThrow("CLIENTS_ID"));
			Client client = getClient(client_id);
			if(client.id > 0)
				catalog.client = client;

			//Shipping
			catalog.shipping = getShipping(catalog.id);
			catalogs.add(catalog);
		}

		c.close();
		close();

		return catalogs;
	}

	/**
	 * Returns the images of one catalog in cursor order, or an empty list when there are none.
	 */
	public ArrayList<CatalogImage> getCatalogImages(long id){

		open();
		Cursor c = database.rawQuery("SELECT * FROM CATALOG_IMAGES WHERE CATALOG_ID = ?", new String[]{"" + id});

		ArrayList<CatalogImage> images = new ArrayList<CatalogImage>();
		while (c.moveToNext()) {
			CatalogImage image = new CatalogImage();
			image.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			image.catalogId = c.getLong(c.getColumnIndexOrThrow("CATALOG_ID"));
			image.imageUrl = c.getString(c.getColumnIndexOrThrow("IMAGE_URL"));
			image.description = c.getString(c.getColumnIndexOrThrow("DESCRIPTION"));
			image.additionalDetails = c.getString(c.getColumnIndexOrThrow("ADDITIONAL_DETAILS"));
			images.add(image);
		}
		c.close();
		close();
		return images;
	}


	/**
	 * Besides the CLIENTS columns, runs two aggregate queries per client on the same connection:
	 * one over the client's invoices and one over its estimates.
	 */
	public ArrayList<Client> getClients() {
		open();
		Cursor c = database.rawQuery("SELECT * FROM CLIENTS", null);

		ArrayList<Client> clients = new ArrayList<Client>();
		while (c.moveToNext()) {
			Client client = new Client();
			client.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			client.name = c.getString(c.getColumnIndexOrThrow("NAME"));
			client.email = c.getString(c.getColumnIndexOrThrow("EMAIL"));
			client.mobile = c.getString(c.getColumnIndexOrThrow("MOBILE"));
			client.phone = c.getString(c.getColumnIndexOrThrow("PHONE"));

			client.fax = c.getString(c.getColumnIndexOrThrow("FAX"));
			client.addressContact = c.getString(c.getColumnIndexOrThrow("ADDRESS_CONTACT"));

			client.addressLine1 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_1"));
			client.addressLine2 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_2"));
			client.addressLine3 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_3"));

			client.shippingAddressName = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_NAME"));
			client.shippingAddressLine1 = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_LINE_1"));
			client.shippingAddressLine2 = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_LINE_2"));
			client.shippingAddressLine3 = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_LINE_3"));




			// An aggregate without GROUP BY yields exactly one row, so the loop body runs once.
			// Balance is the invoice total minus the total paid: 500 billed and 320 paid gives
			// 180.
			Cursor c_invoices = database.rawQuery("SELECT " +
					"SUM(TOTAL_AMOUNT) as TOTAL_AMOUNT, " +
					"SUM(PAID) as PAID, " +
					"COUNT(_id) as TOTAL_CATALOG " +
					" FROM CATALOG WHERE TYPE = ? AND CLIENTS_ID = ?", new String[]{"0", "" + client.id});
			while(c_invoices.moveToNext()){
				client.invoiceTotal = c_invoices.getFloat(c_invoices.getColumnIndexOrThrow("TOTAL_AMOUNT"));
				double paid = c_invoices.getFloat(c_invoices.getColumnIndexOrThrow("PAID"));
				client.balance = client.invoiceTotal - paid;
				client.invoiceCount = c_invoices.getInt(c_invoices.getColumnIndexOrThrow("TOTAL_CATALOG"));
			}
			
			c_invoices.close();

			// Estimates get only a total and a count; their PAID sum is selected but not read.
			Cursor c_estimates = database.rawQuery("SELECT " +
					"SUM(TOTAL_AMOUNT) as TOTAL_AMOUNT, " +
					"SUM(PAID) as PAID, " +
					"COUNT(_id) as TOTAL_CATALOG " +
					" FROM CATALOG WHERE TYPE = ? AND CLIENTS_ID = ?", new String[]{"1", "" + client.id});
			while(c_estimates.moveToNext()){
				client.estimateTotal = c_estimates.getFloat(c_estimates.getColumnIndexOrThrow("TOTAL_AMOUNT"));			
				client.estimateCount = c_estimates.getInt(c_estimates.getColumnIndexOrThrow("TOTAL_CATALOG"));
			}
			
			c_estimates.close();

			clients.add(client);
		}
		
		c.close();
		
		close();
		
		return clients;
	}

	/**
	 * Reads the stock items in ITEMS, which are separate from the per-catalog rows in
	 * ITEMS_ASSOCIATED.
	 */
	public ArrayList<Item> getItems() {
		open();
		Cursor c = database.rawQuery("SELECT * FROM ITEMS", null);

		ArrayList<Item> items = new ArrayList<Item>();
		while (c.moveToNext()) {
			Item item = new Item();
			item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			item.name = c.getString(c.getColumnIndexOrThrow("NAME"));
			item.unitCost = c.getFloat(c.getColumnIndexOrThrow("UNIT_COST"));
			item.description = c.getString(c.getColumnIndexOrThrow("DESCRIPTION"));
			item.taxable = c.getInt(c.getColumnIndexOrThrow("TAXABLE"));
			items.add(item);
		}
		c.close();
		close();
		return items;
	}

	/**
	 * With several SETTINGS rows the last one wins, and with none a default Settings is returned.
	 * This does not assign Settings.current; updateSettings does that.
	 */
	public Settings getSettings() {

		open();
		Cursor c = database.rawQuery("SELECT * FROM SETTINGS", null);
		Settings item = new Settings();

		while(c.moveToNext()){
			item.id = c.getLong(c.getColumnIndexOrThrow("_id"));	
			item.currency = c.getInt(c.getColumnIndexOrThrow("CURRENCY"));
			item.dateFormat = c.getInt(c.getColumnIndexOrThrow("DATE_FORMAT"));
		}

		c.close();
		close();

		return item;
	}

	/**
	 * Works like getSettings: the last BUSINESS_INFORMATION row wins, and a default DTO comes back
	 * when the table is empty.
	 */
	public BusinessDto getBusinessInfo() {

		open();
		Cursor c = database.rawQuery("SELECT * FROM BUSINESS_INFORMATION", null);
		BusinessDto business_dto = new BusinessDto();

		while(c.moveToNext()){
			business_dto.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			business_dto.name = c.getString(c.getColumnIndexOrThrow("NAME"));
			business_dto.registrationNumber = c.getString(c.getColumnIndexOrThrow("REGISTRATION_NUMBER"));
			business_dto.addressLine1 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_1"));
			business_dto.addressLine2 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_2"));
			business_dto.addressLine3 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_3"));
			business_dto.phone = c.getString(c.getColumnIndexOrThrow("PHONE"));
			business_dto.mobile = c.getString(c.getColumnIndexOrThrow("MOBILE"));
			business_dto.fax = c.getString(c.getColumnIndexOrThrow("FAX"));
			business_dto.email = c.getString(c.getColumnIndexOrThrow("EMAIL"));
			business_dto.website = c.getString(c.getColumnIndexOrThrow("WEBSITE"));
			business_dto.paypalAddress = c.getString(c.getColumnIndexOrThrow("PAYPAL_ADDRESS"));
			business_dto.chequesInformation = c.getString(c.getColumnIndexOrThrow("CHEQUES_INFORMATION"));
			business_dto.bankInformation = c.getString(c.getColumnIndexOrThrow("BANK_INFORMATION"));
			business_dto.otherPaymentInformation = c.getString(c.getColumnIndexOrThrow("OTHER_PAYMENT_INFORMATION"));
			business_dto.logoUrl = c.getString(c.getColumnIndexOrThrow("LOGO_URL"));
		}

		c.close();
		close();

		return business_dto;
	}

	/**
	 * Returns a Client whose id keeps its default when no row matches. getCatalog,
	 * getCatalogsByPaidStatus and queryCatalogs check id > 0 to tell that case apart.
	 */
	public Client getClient(long id) {

		open();
		Cursor c = database.rawQuery("SELECT * FROM CLIENTS WHERE _id = ?", new String[]{"" + id});

		Client client = new Client();
		while(c.moveToNext()){
			client.id = c.getLong(c.getColumnIndexOrThrow("_id"));
			client.name = c.getString(c.getColumnIndexOrThrow("NAME"));
			client.email = c.getString(c.getColumnIndexOrThrow("EMAIL"));
			client.mobile = c.getString(c.getColumnIndexOrThrow("MOBILE"));
			client.phone = c.getString(c.getColumnIndexOrThrow("PHONE"));

			client.fax = c.getString(c.getColumnIndexOrThrow("FAX"));
			client.addressContact = c.getString(c.getColumnIndexOrThrow("ADDRESS_CONTACT"));

			client.addressLine1 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_1"));
			client.addressLine2 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_2"));
			client.addressLine3 = c.getString(c.getColumnIndexOrThrow("ADDRESS_LINE_3"));

			client.shippingAddressName = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_NAME"));
			client.shippingAddressLine1 = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_LINE_1"));
			client.shippingAddressLine2 = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_LINE_2"));
			client.shippingAddressLine3 = c.getString(c.getColumnIndexOrThrow("SHIPPING_ADDRESS_LINE_3"));
		}

		c.close();
		close();

		return client;
	}

	/**
	 * Clones a catalog. insertCatalog stores it as a new row, and the old id is then used to copy
	 * its items, shipping, payments, signature file and image files onto the new id. Nothing is
	 * copied when the insert yields an id of 0 or less, as SQLiteDatabase.insert returns -1 on
	 * failure.
	 */
	public long saveCatalog(Catalog catalog){
		long old_id = catalog.id;
		long new_id = insertCatalog(catalog);
		catalog.id = new_id;
		if(catalog.id > 0){
			//associate Catalog Items
			ArrayList<CatalogItem> items = getInstance().getItemsAssociated(old_id);
			for(int i = 0; i < items.size(); i++){
				items.get(i).catalogId = new_id;
				insertCatalogItem(items.get(i));
			}
	
			//Catalog Shipping
			Shipping shipping = getShipping(old_id);
			if(shipping.id > 0){
				shipping.catalogId = new_id;
				insertShipping(shipping);
			}
	
			//Payments
			ArrayList<Payment> payments = getPayments(old_id);
			for(int i = 0; i < payments.size(); i++){
				payments.get(i).catalogId = new_id;
				insertPayment(payments.get(i));
			}
			
			//Copy Signature
			String signature_file = catalog.signedUrl;
			// The file is copied only if it exists, under a timestamped name in the signature
			// folder. The new row gets SIGNED_URL only through updateSignature below, because
			// insertCatalog does not write that column.
			if(!TextUtils.isEmpty(signature_file)){
				File file = new File(signature_file);
				if(file.exists()){
					Timestamp stamp = new Timestamp(new java.util.Date().getTime());
					String sig_file_name = AppConstants.getStoragePath() + File.separator + "signature" + File.separator + "Signature_" + stamp + ".jpg";
					File sig_file = new File(sig_file_name);
					
					try {
						copyFile(file, sig_file);
						
						//Path location
						catalog.signedUrl = sig_file_name;
						
						//Database change
						Signature signature = new Signature();
						signature.catalogId = new_id;
						signature.signedDate = catalog.signedDate;
						signature.signedUrl = sig_file_name;		
						updateSignature(signature);
						
					} catch (IOException e) {

						e.printStackTrace();
					}
					
				}
			}		
			
			//Copy Images
			ArrayList<CatalogImage> images = getCatalogImages(old_id);
			for(int i = 0; i < images.size(); i++){
				images.get(i).catalogId = new_id;
				String image_file = images.get(i).imageUrl;
				if(!TextUtils.isEmpty(image_file)){
					File file = new File(image_file);
					if(file.exists()){
						Timestamp stamp = new Timestamp(new java.util.Date().getTime());
						String new_image_file = AppConstants.getStoragePath() + File.separator + stamp + ".jpg";
						File new_file = new File(new_image_file);
						try {
							copyFile(file, new_file);
							
							images.get(i).imageUrl = new_image_file;
							insertCatalogImage(images.get(i));						
						} catch (IOException e1) {
							e1.printStackTrace();
						}	
					}
					
					
					
				}
			}		
		}

		return new_id;
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert. No event is posted.
	 */
	public long insertItem(Item item) {

		open();
		ContentValues values = new ContentValues();
		values.put("NAME", item.name);
		values.put("UNIT_COST", item.unitCost);
		values.put("DESCRIPTION", item.description);
		values.put("TAXABLE", item.taxable);
		
		long id = database.insert("ITEMS", null, values);
		close();

		return id;

	}
	
	/**
	 * Stores all business columns, including LOGO_URL, writes the new id back into the DTO and
	 * posts it under code 10001.
	 */
	public long insertBusinessInfo(BusinessDto business_dto) {

		open();
		ContentValues values = new ContentValues();
		values.put("NAME", business_dto.name);
		values.put("REGISTRATION_NUMBER", business_dto.registrationNumber);
		values.put("ADDRESS_LINE_1", business_dto.addressLine1);
		values.put("ADDRESS_LINE_2", business_dto.addressLine2);
		values.put("ADDRESS_LINE_3", business_dto.addressLine3);
		values.put("PHONE", business_dto.phone);
		values.put("MOBILE", business_dto.mobile);
		values.put("FAX", business_dto.fax);
		values.put("EMAIL", business_dto.email);
		values.put("WEBSITE", business_dto.website);
		values.put("PAYPAL_ADDRESS", business_dto.paypalAddress);
		values.put("CHEQUES_INFORMATION", business_dto.chequesInformation);
		values.put("BANK_INFORMATION", business_dto.bankInformation);
		values.put("OTHER_PAYMENT_INFORMATION", business_dto.otherPaymentInformation);	
		values.put("LOGO_URL", business_dto.logoUrl);
		
		long id = database.insert("BUSINESS_INFORMATION", null, values);
		business_dto.id = id;
		close();

		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(business_dto), 10001);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return id;

	}

	/**
	 * CATALOG_ID comes from shipping.catalogId, which the caller must set. The new id is written
	 * back before the object is posted under code 5001.
	 */
	public long insertShipping(Shipping shipping) {

		open();
		ContentValues values = new ContentValues();

		values.put("CATALOG_ID", shipping.catalogId);
		values.put("AMOUNT", shipping.amount);
		values.put("SHIPPING_DATE", shipping.shippingDate);
		values.put("SHIP_VIA", shipping.shipVia);
		values.put("TRACKING", shipping.tracking);
		values.put("FOB", shipping.fob);


		long id = database.insert("SHIPPING", null, values);
		shipping.id = id;
		close();


		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(shipping), 5001);
		}catch(Exception e){
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * Overwrites catalog.type with AppConstants.catalogType before storing, so the caller's type
	 * is not used. catalog.client must be non-null because its id is read.
	 */
	public long insertCatalog(Catalog catalog) {

		catalog.type = AppConstants.catalogType;
		
		open();

		ContentValues values = new ContentValues();

		values.put("CLIENTS_ID", catalog.client.id);

		values.put("TYPE", catalog.type);

		values.put("DISCOUNT_TYPE", catalog.discountType);
		values.put("DISCOUNT", catalog.discount);

		values.put("TAX_TYPE", catalog.taxType);
		values.put("TAX_LABEL", catalog.taxLabel);
		
		values.put("TAX_RATE", catalog.taxRate);
		values.put("NAME", catalog.name);
		values.put("CREATED_AT", catalog.createdAt);
		values.put("TERMS", catalog.terms);
		values.put("DUE_DATE", catalog.dueDate);
		values.put("PO_NUMBER", catalog.poNumber);
		values.put("PAID", catalog.paid);
		values.put("TOTAL_AMOUNT", catalog.totalAmount);
		values.put("SIGNED_DATE", catalog.signedDate);
		values.put("NOTES", catalog.notes);
		values.put("PAID_STATUS", catalog.paidStatus);
		values.put("ESTIMATE_STATUS", catalog.estimateStatus);
		values.put("TYPE", catalog.type);


		long id = database.insert("CATALOG", null, values);
		catalog.id = id;
		// After the insert, the client is reloaded from CLIENTS, which leaves a Client with
		// default fields when that id has no row.
		catalog.client = getClient(catalog.client.id);

		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(catalog), 2001);
		}catch(Exception e){
			e.printStackTrace();
		}
		return id;
	}


	/**
	 * Order matters: the row is inserted and the connection released before updateCatalogPaid
	 * re-reads every payment of the catalog, so the new amount is counted in PAID. notifyPayment
	 * posts afterwards.
	 */
	public long insertPayment(Payment payment){

		open();
		
		ContentValues values = new ContentValues();

		values.put("CATALOG_ID", payment.catalogId);
		values.put("AMOUNT", payment.amount);
		values.put("DATE", payment.date);

		values.put("METHOD", payment.method);
		values.put("NOTES", payment.notes);

		long id =  database.insert("PAYMENTS", null, values);
		close();

		payment.id = id;
		
		updateCatalogPaid(payment.catalogId);

		notifyPayment(payment);

		return id;
	}

	
	/**
	 * Writes the generated id back into the image before posting it under code 3004.
	 */
	public long insertCatalogImage(CatalogImage image){
		open();

		ContentValues values = new ContentValues();		
		values.put("CATALOG_ID", image.catalogId);
		values.put("IMAGE_URL", image.imageUrl);
		values.put("DESCRIPTION", image.description);
		values.put("ADDITIONAL_DETAILS", image.additionalDetails);
		long id = database.insert("CATALOG_IMAGES", null, values);
		image.id = id;
		
		close();

		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(image), 3004);
		}catch(Exception e){
			e.printStackTrace();
		}

		return id;
	}
	
	/**
	 * Unit cost is rounded with AppConstants.round before storing. The generated id goes back into
	 * the item before it is posted under code 3001.
	 */
	public long insertCatalogItem(CatalogItem item){

		open();
		
		ContentValues values = new ContentValues();

		values.put("CATALOG_ID", item.catalogId);
		values.put("ITEM_NAME", item.itemName);
		values.put("DESCRIPTION", item.description);

		values.put("UNIT_COST", AppConstants.round(item.unitCost));
		values.put("TAXABLE", item.taxable);
		values.put("QTY", item.quantity);
		values.put("TAX_RATE", item.taxRate);
		values.put("DISCOUNT", item.discount);


		long id = database.insert("ITEMS_ASSOCIATED", null, values);
		item.id = id;
		
		close();


		try{
			Gson gson = new Gson();
			EventBus.getInstance().post(gson.toJson(item), 3001);
		}catch(Exception e){
			e.printStackTrace();
		}

		return id;

	}

	
	/**
	 * Posts only the JSON of the amount, not the whole payment, under code 104. A null payment
	 * posts null data.
	 */
	public void notifyPayment(Payment payment){

		try{
			Gson gson = new Gson();
			String data = null;
			if(payment != null)
				data = gson.toJson(payment.amount);

			EventBus.getInstance().post(data, 104);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	
	
	
	/**
	 * Copies the whole source by transferring source.size() bytes from position 0;
	 * FileOutputStream creates or truncates the destination. The source channel is opened before
	 * the try, so it is still closed in finally if opening the destination fails.
	 */
	public final void copyFile(File sourceFile, File destFile) throws IOException {
	    FileChannel source = new FileInputStream(sourceFile).getChannel();
	    FileChannel destination = null;
	    try {
	        destination = new FileOutputStream(destFile).getChannel();
	        if (destination != null && source != null) {
	            destination.transferFrom(source, 0, source.size());
	        }
	    } finally {
	        if (source != null) {
	            source.close();
	        }
	        if (destination != null) {
	            destination.close();
	        }
	    }
	}
	

}
