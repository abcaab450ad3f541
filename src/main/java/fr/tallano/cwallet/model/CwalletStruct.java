/*
 * Raw HashMap that skips null values on put and prints one entry per line.
 */
package fr.tallano.cwallet.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class CwalletStruct extends HashMap implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null value is dropped and null is returned, so put(k, null) leaves any existing mapping
     * for k in place instead of replacing it. Only this method holds the monitor.
     */
    @Override
    public synchronized Object put(Object paramKey, Object paramValue) {
        Object result = null;
        if (paramValue != null) {
            result = super.put(paramKey, paramValue);
        }
        return result;
    }

    @Override
    public String toString() {
        // Concatenates each entry's key=value form plus a newline; an empty map gives an empty
        // string.
        Iterator it = entrySet().iterator();

        String res = "";
        while (it.hasNext()) {
            res += it.next() + "\n";
        }

        return res;
    }

}
