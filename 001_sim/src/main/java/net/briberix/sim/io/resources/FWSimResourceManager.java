package net.briberix.sim.io.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.briberix.core.service.IOHelper;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * The resources of a session: caches read from CSV interfaces and caches made by transformers,
 * in solution order.
 */
public class FWSimResourceManager {

	private final FWSimSession iSession;
	/** Interface elements by name. */
	private final HashMap<String, Element> iInterfaces = new HashMap<>();
	/** All caches by name, in solution order. */
	private final LinkedHashMap<String, FWSimResourceCache> iCaches = new LinkedHashMap<>();
	/** Transformers in solution order; their caches are made by prepare. */
	private final List<FWSimResourceTransformer> iTransformers = new ArrayList<>();

	/**
	 * @param aSession the session
	 */
	public FWSimResourceManager(FWSimSession aSession) {
		iSession = aSession;
	}

	/**
	 * @param aInterface an interface element: name, file and an optional separator (comma by
	 *        default)
	 */
	public void addInterface(Element aInterface) {
		iInterfaces.put(aInterface.getAttributeValue("name"), aInterface);
	}

	/**
	 * Reads a resource from its interface's CSV file, whose first row names the columns.
	 * 
	 * @param aResource a resource element with its field children
	 * @throws MissingSimResourceException when the interface, its file or a column is missing
	 */
	public void addResource(Element aResource) throws MissingSimResourceException {
		String tName = aResource.getAttributeValue("name");
		Element tInterface = iInterfaces.get(aResource.getAttributeValue("interface"));
		if (tInterface == null) {
			throw new MissingSimResourceException("Resource " + tName + " names the unknown interface " + aResource.getAttributeValue("interface"));
		}
		File tFile = new File(FWSimEngine.resolve(tInterface.getAttributeValue("file")));
		String[][] tRows;
		try (InputStream tStream = new FileInputStream(tFile)) {
			tRows = IOHelper.readCSVtoArray(tStream, tInterface.getAttributeValue("separator", ","), false);
		} catch (IOException aException) {
			throw new MissingSimResourceException("Resource " + tName + " cannot read " + tFile + ": " + aException.getMessage());
		}
		LinkedHashMap<String, String> tKeyMap = new LinkedHashMap<>();
		List<FWSimVariable<?>> tFields = new ArrayList<>(FWSimResourceCache.createFieldVariables(tName, aResource, tKeyMap, this).values());
		List<String> tHeader = Arrays.stream(tRows[0]).map(String::trim).toList();
		int[] tColumns = new int[tFields.size()];
		for (int tI = 0; tI < tColumns.length; tI++) {
			tColumns[tI] = tHeader.indexOf(tFields.get(tI).getInternalName());
			if (tColumns[tI] < 0) {
				throw new MissingSimResourceException("Resource " + tName + ": " + tFile + " has no column " + tFields.get(tI).getInternalName());
			}
		}
		FWSimResourceCache tCache = new FWSimResourceCache(iSession, tName, tKeyMap, tFields, tFile.getPath(), FWSimInterface.INTERFACE_TYPE.CSV);
		for (int tR = 1; tR < tRows.length; tR++) {
			Object[] tRow = new Object[tColumns.length];
			for (int tI = 0; tI < tColumns.length; tI++) {
				tRow[tI] = tFields.get(tI).convert(tRows[tR][tColumns[tI]]);
			}
			tCache.getCache().put(tKeyMap.isEmpty() ? tR : tCache.keyOf(tRow), tRow);
		}
		iCaches.put(tName, tCache);
	}

	/**
	 * @param aTransformer a configured transformer; its cache is made by prepare
	 */
	public void addTransformer(FWSimResourceTransformer aTransformer) {
		iTransformers.add(aTransformer);
	}

	/**
	 * Makes the caches of the transformers, in solution order, so that a transformer can read the
	 * cache of one before it.
	 * 
	 * @param aVarMap the variables of the first simulation
	 * @throws MissingSimResourceException when a source is missing
	 */
	public void prepare(FWSimVarMap aVarMap) throws MissingSimResourceException {
		for (FWSimResourceTransformer tTransformer : iTransformers) {
			if (!iCaches.containsKey(tTransformer.getName())) {
				iCaches.put(tTransformer.getName(), tTransformer.getData(aVarMap));
			}
		}
	}

	/**
	 * @param aName a resource or transformer name
	 * @return its cache
	 * @throws MissingSimResourceException when there is none
	 */
	public FWSimResourceCache getResourceCache(String aName) throws MissingSimResourceException {
		FWSimResourceCache tCache = iCaches.get(aName);
		if (tCache == null) {
			throw new MissingSimResourceException("No resource named " + aName);
		}
		return tCache;
	}

	/**
	 * @return the caches in solution order
	 */
	public List<FWSimResourceCache> getCaches() {
		return new ArrayList<>(iCaches.values());
	}

	/**
	 * @return the transformers in solution order
	 */
	public List<FWSimResourceTransformer> getTransformers() {
		return iTransformers;
	}
}
