/*
 * A list of retailers with a lookup that compares retailer ids as integers.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

public class Retailers extends ArrayList<Retailer>
{
    private static final long serialVersionUID = 1L;

    public Retailer getRetailersById(String retailerId)
    {
        try
        {
            for(int i=0; i<this.size(); i++)
            {
                // Ids match by numeric value, so "007" finds "7"; a non-numeric id in the
                // argument, or in any retailer checked before a match, throws, and the catch
                // prints the trace and returns null.
                if( Integer.parseInt( this.get(i).getRetailerId()) == Integer.parseInt(retailerId) )
                {
                    return this.get(i);
                }
            }
            return null;
        }
        catch( Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
