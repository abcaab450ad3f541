/*
 * Process-wide cache of the brand list, held in memory and mirrored to storage through IOProgram
 * under this class's name. The first getInstance call loads the stored list; setBrands replaces it
 * and writes it back, and getBrand searches it by id.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.CWalletApplication;
import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Brand;

import java.util.ArrayList;

public class BrandsService {

    private static BrandsService instance;
    private ArrayList<Brand> brands=new ArrayList<Brand>();

    private BrandsService(){

    }
    /**
     * Created on the first call, which is also the only time the stored list is read.
     */
    public static BrandsService getInstance(){
        if(instance==null){
            instance=new BrandsService();
            instance.brands=instance.loadBrands();
        }
        return instance;
    }
    private void saveBrands(ArrayList<Brand> brands){
        try {
            IOProgram.save(CWalletApplication.getInstance().getApplicationContext(),brands,BrandsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressWarnings("unchecked")
    private ArrayList<Brand> loadBrands(){
        ArrayList<Brand> brands = null;
        Context
                context =CWalletApplication.getInstance().getApplicationContext();
        try {
            brands = (ArrayList<Brand>) IOProgram.load(context,BrandsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(brands == null){
            brands = new ArrayList<Brand>();
            saveBrands(brands);
        }
        return brands;
    }
    public void setBrands(ArrayList<Brand> brands) {
        // The list is stored by reference, then persisted.
        this.brands = brands;
        saveBrands(brands);
    }
    public ArrayList<Brand> getBrands() {
        return brands;
    }

    /**
     * Linear search that returns the first brand whose id equals brandId, or null when none does.
     */
    public Brand getBrand(String brandId) {
        Brand ret=null;
        for(Brand brand:brands){
            if(brand.getId().compareTo(brandId)==0){
                ret=brand;
                break;
            }
        }
        return ret;
    }
}
