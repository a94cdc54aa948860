package net.briberix.sim.io.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;
import net.briberix.sim.util.FWSimVariable.MODE_TYPE;

import org.jdom2.Element;

/**
 * The rows of one resource in memory. Each row holds one value per output variable, in the order
 * of getOutputVariables, and is stored under its key: the value of its one key field, or the list
 * of the values of several key fields. The key map names, for each key field, the variable of the
 * simulation whose value selects the row (CURRENT.DATE, vclimID, ...).
 */
public class FWSimResourceCache {

	private final FWSimSession iSession;
	private final String iName;
	/** Key id (the variable that selects rows) to the qualified key field name, in key order. */
	private final Map<String, String> iKeyMap;
	private final List<FWSimVariable<?>> iOutputVariables;
	private final Object iUniqueID;
	private HashMap<Object, Object[]> iCache = new HashMap<>();

	/**
	 * A cache for the data of a transformer: it takes the transformer's name and header variables,
	 * and reuses the key map and unique ID of the source.
	 * 
	 * @param aSession the session
	 * @param aKeyMap key id to qualified key field name
	 * @param aSource the transformer
	 * @param aUniqueID the source's unique ID
	 * @param aType the interface type, TRANSFORMED; not kept
	 */
	public FWSimResourceCache(FWSimSession aSession, Map<String, String> aKeyMap, FWSimResourceTransformer aSource, Object aUniqueID, FWSimInterface.INTERFACE_TYPE aType) {
		this(aSession, aSource.getName(), aKeyMap, new ArrayList<>(aSource.iHeaderVariables.values()), aUniqueID, aType);
	}

	/**
	 * @param aSession the session
	 * @param aName the resource name, prefix of its variables
	 * @param aKeyMap key id to qualified key field name
	 * @param aOutputVariables the fields in row order
	 * @param aUniqueID an id of the data's origin
	 * @param aType the interface type; not kept
	 */
	public FWSimResourceCache(FWSimSession aSession, String aName, Map<String, String> aKeyMap, List<FWSimVariable<?>> aOutputVariables, Object aUniqueID, FWSimInterface.INTERFACE_TYPE aType) {
		iSession = aSession;
		iName = aName;
		iKeyMap = aKeyMap;
		iOutputVariables = aOutputVariables;
		iUniqueID = aUniqueID;
	}

	/**
	 * Makes the field variables of a resource or transformer element from its field children:
	 * name, type (a DATA_TYPE, DOUBLE if absent), column (the data column, the name if absent),
	 * key (the variable that selects rows by this field) and mode (a MODE_TYPE).
	 * 
	 * @param aName the resource name
	 * @param aElement the element
	 * @param aKeyMap receives key id to qualified field name
	 * @param aSource the owner of the variables
	 * @return the variables by qualified name, in element order
	 */
	public static LinkedHashMap<String, FWSimVariable<?>> createFieldVariables(String aName, Element aElement, Map<String, String> aKeyMap, Object aSource) {
		LinkedHashMap<String, FWSimVariable<?>> tVariables = new LinkedHashMap<>();
		for (Element tField : aElement.getChildren("field")) {
			String tFieldName = tField.getAttributeValue("name");
			FWSimVariable<?> tVariable = FWSimVariable.createSimVariable(tFieldName, "", DATA_TYPE.valueOf(tField.getAttributeValue("type", "DOUBLE")), FWSimVariable.CONTENT_TYPE.input, "", null, null, null, aSource);
			tVariable.setName(aName + "." + tFieldName);
			tVariable.setInternalName(tField.getAttributeValue("column", tFieldName));
			if (tField.getAttributeValue("mode") != null) {
				tVariable.setModeType(MODE_TYPE.valueOf(tField.getAttributeValue("mode")));
			}
			if (tField.getAttributeValue("key") != null) {
				aKeyMap.put(tField.getAttributeValue("key"), tVariable.getName());
			}
			tVariables.put(tVariable.getName(), tVariable);
		}
		return tVariables;
	}

	/**
	 * @param aRow a row in the order of the output variables
	 * @return the row's key: the value of its one key field, or the list of its key values
	 */
	public Object keyOf(Object[] aRow) {
		List<Object> tKey = new ArrayList<>();
		for (String tField : iKeyMap.values()) {
			tKey.add(aRow[indexOf(tField)]);
		}
		return tKey.size() == 1 ? tKey.get(0) : tKey;
	}

	/**
	 * Finds the row that the simulation's key variables select; without key fields, the only
	 * row.
	 * 
	 * @param aVarMap the simulation's variables
	 * @return the row
	 * @throws MissingSimResourceException when no row has the key
	 */
	public Object[] getRow(FWSimVarMap aVarMap) throws MissingSimResourceException {
		if (iKeyMap.isEmpty()) {
			if (iCache.size() != 1) {
				throw new MissingSimResourceException("Resource " + iName + " has no key field but " + iCache.size() + " rows");
			}
			return asFieldValues(iCache.values().iterator().next());
		}
		List<Object> tKey = new ArrayList<>();
		for (Map.Entry<String, String> tEntry : iKeyMap.entrySet()) {
			tKey.add(iOutputVariables.get(indexOf(tEntry.getValue())).convert(aVarMap.getValue(tEntry.getKey())));
		}
		Object[] tRow = iCache.get(tKey.size() == 1 ? tKey.get(0) : tKey);
		if (tRow == null) {
			throw new MissingSimResourceException("Resource " + iName + " has no row for " + iKeyMap.keySet() + " = " + tKey);
		}
		return asFieldValues(tRow);
	}

	/**
	 * @param aRow a row of the cache
	 * @return a copy with one value per field: cut or padded with null to the number of fields
	 *         (DiurnalSineWeatherTransformer reserves a value slot that it never writes)
	 */
	private Object[] asFieldValues(Object[] aRow) {
		return Arrays.copyOf(aRow, iOutputVariables.size());
	}

	/**
	 * @return the index of the output variable of that qualified name, -1 if none
	 */
	private int indexOf(String aQualifiedName) {
		for (int tI = 0; tI < iOutputVariables.size(); tI++) {
			if (iOutputVariables.get(tI).getName().equals(aQualifiedName)) {
				return tI;
			}
		}
		return -1;
	}

	/**
	 * Groups the rows by the values of the given key fields, e.g. one group per climate id, each
	 * holding the rows of all its dates.
	 * 
	 * @param aKeys key ids of this cache's key map
	 * @return the groups, in order of first appearance
	 */
	public LinkedList<HashMap<Object, Object[]>> splitCache(Map<String, String> aKeys) {
		LinkedHashMap<List<Object>, HashMap<Object, Object[]>> tGroups = new LinkedHashMap<>();
		for (Map.Entry<Object, Object[]> tEntry : iCache.entrySet()) {
			List<Object> tGroupKey = new ArrayList<>();
			for (String tKeyId : aKeys.keySet()) {
				tGroupKey.add(tEntry.getValue()[indexOf(iKeyMap.get(tKeyId))]);
			}
			tGroups.computeIfAbsent(tGroupKey, tK -> new HashMap<>()).put(tEntry.getKey(), tEntry.getValue());
		}
		return new LinkedList<>(tGroups.values());
	}

	/**
	 * @return the session
	 */
	public FWSimSession getCurrentSession() {
		return iSession;
	}

	/**
	 * @return the id of the data's origin
	 */
	public Object getUniqueID() {
		return iUniqueID;
	}

	/**
	 * @return the resource name
	 */
	public String getName() {
		return iName;
	}

	/**
	 * @return the rows by key
	 */
	public HashMap<Object, Object[]> getCache() {
		return iCache;
	}

	/**
	 * @param aMap the rows by key; rows may be added to it afterwards
	 */
	public void setCacheMap(HashMap<Object, Object[]> aMap) {
		iCache = aMap;
	}

	/**
	 * @return the fields in row order
	 */
	public List<FWSimVariable<?>> getOutputVariables() {
		return iOutputVariables;
	}
}
