/*
 * Loads two tab-separated classpath tables into lookup maps once, when the class initializes, and
 * answers water-content queries by texture class, pressure head, bulk density and organic band. A
 * base integer comes from the first map, keyed by texture and head. An add-on from the second map
 * is added to it before scaling to a fraction.
 */
package net.briberix.sim.components.soil.pedotransfer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.sim.util.MultiHashMap;

public class KaDataContainer {
	
	private static final KaDataContainer cInstance = new KaDataContainer();
	
	/**
	 * Keys join the texture and the pressure head times ten with an underscore. Each pair holds a
	 * bulk-density threshold, compared against density times ten, and an integer water content
	 * that getWaterContent divides by 100.
	 */
	private MultiHashMap<String, Integer[]> cWaterContent;
	private HashMap<String, Integer> cHumusAddOn;

	public KaDataContainer() {
		/* read the data */
		cWaterContent = new MultiHashMap<String, Integer[]>();
		cHumusAddOn = new HashMap<String, Integer>();

		try {
			InputStream tStream = ClassLoader.getSystemResourceAsStream("net/briberix/sim/components/soil/pedotransfer/KA6_Addon.csv");
			String[][] iWaterContent = IOHelper.readCSVtoArray(tStream, "\t", false);
			for(int i=0;i<iWaterContent.length;i++){
				String[] strings = iWaterContent[i];
				String tKey = strings[0]+"_"+strings[2];
				Integer[] tValue = {Integer.parseInt(strings[1]), Integer.parseInt(strings[3])};
				cWaterContent.putEntry(tKey, tValue);
			}
			
			tStream = ClassLoader.getSystemResourceAsStream("net/briberix/sim/components/soil/pedotransfer/KA6_Vol.csv");
			String[][] iHumusAddOn = IOHelper.readCSVtoArray(tStream, "\t", false);
			for(int i=0;i<iHumusAddOn.length;i++){
				String[] strings = iHumusAddOn[i];
				String tKey = strings[0]+"_"+strings[1]+"_"+strings[2];

				cHumusAddOn.put(tKey, Integer.parseInt(strings[3]));
			}
			
		}
		catch (IOException e) {
			// A read failure is only printed, and the constructor still returns with whatever rows
			// were loaded.
			e.printStackTrace();
		}
	}
	
	public static KaDataContainer getInstance(){
		return cInstance;
	}
	
	public double getWaterContent(double aPsi, String aTextureClass, double aBulkDensity, int aOrganicMatterLevel, boolean aIsTopsoil){
		// Both inputs are scaled by 10 and truncated to match the integer keys, so psi 1.8 gives
		// 18 and bulk density 1.45 gives 14.
		int tPsi	= (int) (aPsi 		* 10);
		int tBLK	= (int) (aBulkDensity	* 10);
		int tWaterContent = -1;
		ArrayList<Integer[]> tWaterContentArray = (ArrayList<Integer[]>) cWaterContent.get(aTextureClass+"_"+tPsi);
		if(tWaterContentArray == null){
			Logger.DEBUG("Pedotransfer impossible for soil texture: "+aTextureClass+"_"+tPsi, this);
			return -1;
		}

		//search for the bulk density
		for (int i = 0; i < tWaterContentArray.size(); i++) {
			Integer[] tElement = tWaterContentArray.get(i);
			if (tElement[0] > tBLK || i == tWaterContentArray.size() -1) {
				tWaterContent = tElement[1];
				break;
			}
		}
	
		Integer tOrganicAddon = 0;
		// Organic bands 0 and 1 keep an add-on of 0, and a missing add-on row leaves the base
		// value unchanged.
		if(aOrganicMatterLevel > 1){
			tOrganicAddon = cHumusAddOn.get(aTextureClass+"_"+tPsi+"_"+aOrganicMatterLevel);
		}
		if (tOrganicAddon != null)
			tWaterContent += tOrganicAddon;

		return (double) tWaterContent / 100;
	}

}
