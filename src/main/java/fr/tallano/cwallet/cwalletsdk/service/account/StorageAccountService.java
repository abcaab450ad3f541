/*
 * Saves and loads the customer to and from a local file through IOProgram. Loading first reads the
 * file as a Customer, then falls back to reading it as a Hashtable and rewrites it in the new
 * form. If both reads fail, it writes an empty Customer, so callers always get a non-null object.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Customer;

import java.util.Hashtable;

import org.json.JSONObject;

public class StorageAccountService {
    private static String FILE_NAME_CUSTOMER_DATA = "customer_data_cwallet.ini";
    private static String FILE_NAME_ACCESS_TOKEN_DATA = "access_token_data_cwallet.ini";

    public static void saveCustomer(Context context, Customer customer) {
        try {
            // This blanks the password on the caller's own Customer, not a copy, before writing;
            // save errors are only printed.
            customer.setPassword("");
            IOProgram.save(context, customer, FILE_NAME_CUSTOMER_DATA);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static Customer loadCustomer(Context context) {
        Customer customer = null;
        try {
            customer = (Customer)IOProgram.load(context, FILE_NAME_CUSTOMER_DATA);
        } catch (Exception e) {
            e.printStackTrace();

            // Older storage format: the customer was saved as a Hashtable
            try {
                // The old map is turned into a JSONObject and then a Customer, then saved again so
                // the next load succeeds on the first read.
                Hashtable<String, Object> customerH = (Hashtable<String, Object>)IOProgram.load(context, FILE_NAME_CUSTOMER_DATA);
                customer = new Customer(new JSONObject(customerH), context);
                StorageAccountService.saveCustomer(context, customer);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // This also covers a load that returns null without throwing.
        if(customer == null) {
            customer = new Customer();
            StorageAccountService.saveCustomer(context, customer);
        }
        return customer;
    }

}
