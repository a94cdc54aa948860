/*
 * Holds one soil layer's texture, density, carbon and gravel values, plus public result fields
 * that callers write directly. Instances come from either constructor or from
 * createSampleSoilLayer, which draws random inputs. toString dumps every declared field by
 * reflection.
 */
package net.briberix.sim.tests.helpertasks;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Random;

import net.briberix.core.logging.Logger;

public class SoilLayerData {
		
		public static LinkedHashMap<String,LinkedList<Object>> TAXONOMY = null;
		
		public SoilLayerData(double aClayContentPerc, double aSiltcontentPerc, double aBulkDensity, double aCarbonContent, double aGravelContent) {
			// The ID comes from a fresh unseeded Random and the profile name is null, so the
			// default profile name below is used.
			this(new Random().nextInt(),null, aClayContentPerc, aSiltcontentPerc, aBulkDensity, aCarbonContent, aGravelContent);
		}
		
		public SoilLayerData(int aLayerID, String aSoilProfileName, double aClayContentPerc, double aSiltcontentPerc, double aBulkDensity, double aCarbonContent, double aGravelContent) {
			iID = aLayerID;
			// A null name becomes a default built from the ID, e.g. ID 42 gives
			// "defaultProfile_42".
			iSoilProfileID = (aSoilProfileName != null?aSoilProfileName: "defaultProfile_"+iID);
			iClayContentPerc = aClayContentPerc;
			iSiltcontentPerc = aSiltcontentPerc;
			iBulkDensity = aBulkDensity;
			iCarbonContent = aCarbonContent;
			iGravelContent = aGravelContent;
		}
		
		/**
		 * The draws happen in a fixed order: clay, silt, gravel if null, carbon if null, then bulk
		 * density. Passing gravel or carbon removes a draw and shifts later values for the same
		 * seed. Clay, silt and bulk density are Gaussian, so they can be negative or above 100.
		 * Gravel lies in [0,20) and carbon in [0,10). The layer ID uses its own Random, so equal
		 * seeds do not give equal IDs.
		 */
		public static SoilLayerData createSampleSoilLayer(Random aSeed, Double aGravelContent,Double aCarbonContent) {
			double tClayContent = aSeed.nextGaussian()*100;
			double tSiltContent = aSeed.nextGaussian()*100;
			double tGravelContent = (aGravelContent == null?aSeed.nextFloat()*20:aGravelContent.doubleValue());
			double tCarbonContent = (aCarbonContent == null?aSeed.nextFloat()*10:aCarbonContent.doubleValue());
			double tBulkDensity = aSeed.nextGaussian()*2.8;
			SoilLayerData soilLayerData = new SoilLayerData(tClayContent,tSiltContent,tBulkDensity,tCarbonContent,tGravelContent);
			return soilLayerData;
		}
		
		private int iID;
		private String iSoilProfileID;

		private double iClayContentPerc;
		private double iSiltcontentPerc;
		private double iBulkDensity;
		private double iCarbonContent = 0.0;
		private double iGravelContent = 0.0;
		
		/**
		 * These public fields start at 0.0, or null for the strings, until a caller assigns them.
		 */
		public double WC00_KA5;
		public double WC05_KA5;
		public double WC08_KA5;
		public double WC15_KA5;
		public double WC18_KA5;
		public double WC25_KA5;
		public double WC28_KA5;
		public double WC35_KA5;
		public double WC38_KA5;
		public double WC42_KA5;
		public double nWC18_KA5;
		public double nWC25_KA5;
		public double SHC_KA5;
		public double SHC_FAO;
		public double WC_ADD_KA5;
		public double Tex_Class_KA5;
		public double Tex_Class_US;
		public String Tex_Class_US_Name;
		public String Tex_Class_KA5_Symbol;
		public String Tex_Class_US_Symbol;
		
		/**
		 * Sand is the remainder and is not clamped, e.g. clay 20 and silt 30 give 50, while clay
		 * 70 and silt 40 give -10.
		 */
		public double getSandContentPerc() {return (100-iClayContentPerc-iSiltcontentPerc);}
		public double getClayContentPerc() {return iClayContentPerc;}
		public void setClayContentPerc(double aClayContentPerc) {iClayContentPerc = aClayContentPerc;}
		public double getSiltcontentPerc() {return iSiltcontentPerc;}
		public void setSiltcontentPerc(double aSiltcontentPerc) {iSiltcontentPerc = aSiltcontentPerc;}
		public double getBulkDensity() {return iBulkDensity;}
		public void setBulkDensity(double aBulkDensity) {iBulkDensity = aBulkDensity;}
		public double getCarbonContent() {return iCarbonContent;}
		public void setCarbonContent(double aCarbonContent) {iCarbonContent = aCarbonContent;}	
		public double getGravelContent() {return iGravelContent;}
		public void setGravelContent(double aGravelContent) {iGravelContent = aGravelContent;}			
		public String getSoilProfileID() {return iSoilProfileID;}
		
		private void fillParams() {
		}
		
		@Override
		public String toString() {
			StringBuffer tBuffer = new StringBuffer();
			// getDeclaredFields lists the private fields and the static TAXONOMY, without their
			// names. It lists only the fields declared by the runtime class, so a subclass would
			// print just its own fields.
			Field[] tDeclaredFields = getClass().getDeclaredFields();
			for (int tI = 0; tI < tDeclaredFields.length; tI++) {
				Field tField = tDeclaredFields[tI];
				try {
					// Private fields are readable here because the reflecting code is in the same
					// class.
					tBuffer.append(tField.get(this));
				} catch (Exception aException) {
					Logger.ERROR("could not access the field: "+tField.getName(), aException, this);
				}
				// The CRLF is appended even after a failed read, so each field keeps exactly one
				// line.
				tBuffer.append("\r\n");
			}
			return tBuffer.toString();
		}
	}
