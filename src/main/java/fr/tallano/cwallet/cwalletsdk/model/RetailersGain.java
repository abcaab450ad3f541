/*
 * A list of retailer gains with a lookup that returns the first entry whose retailer id equals the
 * given string exactly, or null when none does; unlike Retailers, "007" and "7" do not match here.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailersGain extends ArrayList<RetailerGain> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public RetailersGain()
    {
    }

    public RetailerGain getRetailersById( String retailerId)
    {
        for(int i=0; i<this.size(); i++)
        {
            if( this.get(i).getRetailerId().equals(retailerId))
            {
                return this.get(i);
            }
        }
        return null;
    }
}
