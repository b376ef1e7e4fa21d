/*
 * Orders maps by the string stored under one key. The order is lexicographic ascending when the
 * order string equals "asc" ignoring case, and descending for any other value.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.d;

import java.util.Comparator;
import java.util.HashMap;

public class MapSortComparator implements Comparator<HashMap<String, String>> {
	private final String sortKey;
    private final String sortOrder;
	
    public MapSortComparator(String sortKey, String sortOrder) {
    	this.sortKey = sortKey;
    	this.sortOrder = sortOrder;
    }
    
    @Override
    public int compare(HashMap<String, String> aEntry, HashMap<String, String> bEntry) {
        String aFirst = aEntry.get(sortKey);
        String bSecond = bEntry.get(sortKey);
        
        if (sortOrder.toLowerCase().contentEquals("asc")) {
        	// A map without sortKey yields null, and this call then throws NullPointerException.
        	return aFirst.compareTo(bSecond);
        } 
        return bSecond.compareTo(aFirst);
    }
}
