package net.briberix.sim;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.control.generators.DefaultSimulationGenerator;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceManager;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * One prepared run of a solution: its resources, its configured components and its simulations,
 * one per project line (or one without project). run steps every simulation day by day from its
 * start date to its end date and writes the outputs.
 */
public class FWSimSession {

	/**
	 * The kind of application the session runs in.
	 */
	public enum APPLICATION_MODE {
		CONSOLE
	}

	private final Element iSolution;
	private final FWSimResourceManager iResourceManager = new FWSimResourceManager(this);
	/** The configured components in solution order; each simulation runs clones of them. */
	private final List<FWSimComponent> iComponents = new ArrayList<>();
	/** Per simulation: the project line id (or null) and the values the line sets by name. */
	private final List<Map.Entry<String, Map<String, Object>>> iSimulations = new ArrayList<>();
	private Consumer<FWSimVarMap> iStepListener;

	/**
	 * Reads and configures a solution and the simulations of its project.
	 * 
	 * @param aSolution the solution file, placeholders resolved
	 * @param aProject the project file, or null
	 * @param aProjectLines the line numbers to run, counted from 1, or null for all
	 * @param aMode the application mode; the console is the only one
	 * @throws Exception when a file is missing or a value does not fit
	 */
	FWSimSession(String aSolution, String aProject, int[] aProjectLines, APPLICATION_MODE aMode) throws Exception {
		iSolution = readXml(aSolution, "Solution");
		int tOrder = 0;
		for (Element tElement : iSolution.getChildren()) {
			switch (tElement.getName()) {
			case "interface":
				iResourceManager.addInterface(tElement);
				break;
			case "resource":
				iResourceManager.addResource(tElement);
				break;
			case "transformer":
				try {
					iResourceManager.addTransformer((FWSimResourceTransformer) Class.forName(tElement.getAttributeValue("class"))
							.getConstructor(FWSimSession.class, Element.class, Integer.class).newInstance(this, tElement, tOrder++));
				} catch (InvocationTargetException aException) {
					// the transformer's own error, such as a constant out of range, not its reflective wrapper
					throw aException.getCause() instanceof Exception ? (Exception) aException.getCause() : aException;
				}
				break;
			case "component":
				iComponents.add(createComponent(tElement, tOrder++));
				break;
			default:
			}
		}
		if (aProject == null) {
			iSimulations.add(Map.entry("", Map.of()));
		} else {
			readProject(readXml(aProject, "Project"), aProjectLines);
		}
	}

	/**
	 * @return the root element of an XML file
	 */
	private static Element readXml(String aFile, String aKind) throws Exception {
		File tFile = new File(aFile);
		if (!tFile.isFile()) {
			throw new FileNotFoundException(aKind + " file not found: " + aFile);
		}
		return new SAXBuilder().build(tFile).getRootElement();
	}

	/**
	 * Makes a component by its class's no-arg constructor, lets it create its variables and sets
	 * its constants and inputs from its element.
	 */
	private FWSimComponent createComponent(Element aElement, int aOrder) throws Exception {
		String tName = aElement.getAttributeValue("name");
		FWSimComponent tComponent = (FWSimComponent) Class.forName(aElement.getAttributeValue("class")).getConstructor().newInstance();
		tComponent.configure(tName, aElement, aOrder);
		tComponent.createVariables();
		setConstants(aElement, tComponent.getFieldMap(), tName);
		for (Element tInput : aElement.getChildren("input")) {
			tComponent.getInputMap().put(tInput.getAttributeValue("name"), tInput.getAttributeValue("source"));
		}
		return tComponent;
	}

	/**
	 * Sets the constant children (name and value; arrays separated by commas) on the variables of
	 * an owner, checking their range.
	 * 
	 * @param aElement the owner's element
	 * @param aFieldMap the owner's variables by qualified name
	 * @param aOwner the owner's name
	 */
	public static void setConstants(Element aElement, Map<String, FWSimVariable<?>> aFieldMap, String aOwner) {
		for (Element tConstant : aElement.getChildren("constant")) {
			FWSimVariable<?> tVariable = aFieldMap.get(aOwner + "." + tConstant.getAttributeValue("name"));
			if (tVariable == null) {
				throw new IllegalArgumentException(aOwner + " has no variable " + tConstant.getAttributeValue("name"));
			}
			FWSimVariable.setValue(FWSimEngine.resolve(tConstant.getAttributeValue("value")), tVariable, aOwner);
		}
	}

	/**
	 * Adds the project's simulations: those its generator draws, or one per selected line of its
	 * CSV file of lines. The first row names the variables each line sets; a column projectid
	 * gives the line's id, else its number.
	 */
	private void readProject(Element aProject, int[] aProjectLines) throws Exception {
		Element tGenerator = aProject.getChild("generator");
		if (tGenerator != null) {
			DefaultSimulationGenerator tInstance = (DefaultSimulationGenerator) Class.forName(tGenerator.getAttributeValue("class"))
					.getConstructor(Element.class, FWSimSession.class, HashMap.class, CONTENT_TYPE.class).newInstance(tGenerator, this, new HashMap<>(), CONTENT_TYPE.constant);
			setConstants(tGenerator, tInstance.createVariables(), tInstance.getName());
			tInstance.init();
			tInstance.generate(new FWSimulationControlCache(), null);
			return;
		}
		String[][] tRows;
		try (InputStream tStream = Files.newInputStream(new File(FWSimEngine.resolve(aProject.getAttributeValue("lines"))).toPath())) {
			tRows = IOHelper.readCSVtoArray(tStream, aProject.getAttributeValue("separator", ","), false);
		}
		for (int tLine = 1; tLine < tRows.length; tLine++) {
			final int tNumber = tLine;
			if (aProjectLines != null && Arrays.stream(aProjectLines).noneMatch(tL -> tL == tNumber)) {
				continue;
			}
			Map<String, Object> tSettings = new LinkedHashMap<>();
			for (int tC = 0; tC < tRows[0].length; tC++) {
				tSettings.put(tRows[0][tC].trim(), tRows[tLine][tC].trim());
			}
			Object tId = tSettings.remove("projectid");
			addSimulation(tId != null ? tId.toString() : String.valueOf(tLine), tSettings);
		}
	}

	/**
	 * Adds a simulation.
	 * 
	 * @param aProjectID the id of its project line
	 * @param aSettings the values it sets: a qualified name sets that variable, any other name a
	 *        global (a date for names ending in date, text for other text)
	 */
	public void addSimulation(String aProjectID, Map<String, Object> aSettings) {
		iSimulations.add(Map.entry(aProjectID, aSettings));
	}

	/**
	 * Builds the variables of one simulation: globals, resource fields, component variables, the
	 * values its project line sets and the input links.
	 */
	private FWSimVarMap createVarMap(int aNumber, String aProjectID, Map<String, Object> aSettings) {
		FWSimVarMap tMap = new FWSimVarMap(this, aProjectID);
		tMap.setGlobal("simulationnumber", DATA_TYPE.INT, aNumber);
		tMap.setGlobal("projectid", DATA_TYPE.CHAR, aProjectID);
		tMap.setGlobal("startdate", DATA_TYPE.DATE, iSolution.getAttributeValue("startdate"));
		tMap.setGlobal("enddate", DATA_TYPE.DATE, iSolution.getAttributeValue("enddate"));
		for (Element tGlobal : iSolution.getChildren("global")) {
			tMap.setGlobal(tGlobal.getAttributeValue("name"), DATA_TYPE.valueOf(tGlobal.getAttributeValue("type", "CHAR")), FWSimEngine.resolve(tGlobal.getAttributeValue("value")));
		}
		List<FWSimVariable<?>> tTemplates = new ArrayList<>();
		for (FWSimResourceCache tCache : iResourceManager.getCaches()) {
			tTemplates.addAll(tCache.getOutputVariables());
		}
		for (FWSimResourceTransformer tTransformer : iResourceManager.getTransformers()) {
			tTemplates.addAll(tTransformer.getHeaderVariables().values());
		}
		for (FWSimVariable<?> tTemplate : tTemplates) {
			tMap.put(tTemplate.getName(), tTemplate.copy());
		}
		for (FWSimComponent tComponent : iComponents) {
			for (Map.Entry<String, FWSimVariable<?>> tEntry : tComponent.getFieldMap().entrySet()) {
				FWSimVariable<?> tCopy = tEntry.getValue().copy();
				tCopy.setName(tEntry.getKey());
				tMap.put(tEntry.getKey(), tCopy);
			}
		}
		for (Map.Entry<String, Object> tSetting : aSettings.entrySet()) {
			if (tSetting.getKey().contains(".")) {
				FWSimVariable<?> tVariable = tMap.getSimVariable(tSetting.getKey());
				if (tVariable == null) {
					throw new IllegalArgumentException("Unknown variable " + tSetting.getKey());
				}
				FWSimVariable.setValue(tSetting.getValue(), tVariable, this);
			} else {
				Object tValue = tSetting.getValue();
				DATA_TYPE tType = tValue instanceof Double ? DATA_TYPE.DOUBLE : tValue instanceof Integer ? DATA_TYPE.INT : tValue instanceof Boolean ? DATA_TYPE.BOOLEAN : DATA_TYPE.CHAR;
				tMap.setGlobal(tSetting.getKey(), tSetting.getKey().endsWith("date") ? DATA_TYPE.DATE : tType, tValue);
			}
		}
		for (FWSimComponent tComponent : iComponents) {
			for (Map.Entry<String, String> tInput : tComponent.getInputMap().entrySet()) {
				FWSimVariable<?> tSource = tMap.getSimVariable(tInput.getValue());
				if (tSource == null || tMap.getSimVariable(tComponent.getName() + "." + tInput.getKey()) == null) {
					throw new IllegalArgumentException("Input " + tComponent.getName() + "." + tInput.getKey() + " cannot be linked to " + tInput.getValue());
				}
				tMap.put(tComponent.getName() + "." + tInput.getKey(), tSource);
			}
		}
		return tMap;
	}

	/**
	 * Sets CURRENT.DATE and CURRENT.DOY, then the fields of every resource from the row that the
	 * simulation's key variables select.
	 */
	private void setDay(FWSimVarMap aMap, LocalDateTime aDate) throws MissingSimResourceException {
		aMap.setGlobal(FWSimVarMap.cCurrentDate, DATA_TYPE.DATE, aDate);
		aMap.setGlobal(FWSimVarMap.cCurrentDoy, DATA_TYPE.INT, aDate.getDayOfYear());
		for (FWSimResourceCache tCache : iResourceManager.getCaches()) {
			Object[] tRow = tCache.getRow(aMap);
			for (int tI = 0; tI < tRow.length; tI++) {
				FWSimVariable.setValue(tRow[tI], aMap.getSimVariable(tCache.getOutputVariables().get(tI).getName()), this);
			}
		}
	}

	/**
	 * Runs every simulation from its start date to its end date and writes a row per day and
	 * simulation to each output.
	 * 
	 * @throws Exception naming the simulation and its project line when one fails
	 */
	public void run() throws Exception {
		List<Element> tOutputs = iSolution.getChildren("output");
		List<PrintWriter> tWriters = new ArrayList<>();
		try {
			for (Element tOutput : tOutputs) {
				tWriters.add(openOutput(tOutput));
			}
			for (int tS = 0; tS < iSimulations.size(); tS++) {
				String tProjectID = iSimulations.get(tS).getKey();
				try {
					runSimulation(tS + 1, tProjectID, iSimulations.get(tS).getValue(), tOutputs, tWriters);
				} catch (Exception aException) {
					throw new Exception("Simulation " + (tS + 1) + (tProjectID.isEmpty() ? "" : " (project line " + tProjectID + ")") + " failed: " + aException.getMessage(), aException);
				}
			}
		} finally {
			tWriters.forEach(PrintWriter::close);
		}
		Logger.INFO("Finished " + iSimulations.size() + " simulation(s) of " + iSolution.getAttributeValue("name"), this);
	}

	/**
	 * Runs one simulation.
	 */
	private void runSimulation(int aNumber, String aProjectID, Map<String, Object> aSettings, List<Element> aOutputs, List<PrintWriter> aWriters) throws Exception {
		FWSimVarMap tMap = createVarMap(aNumber, aProjectID, aSettings);
		if (aNumber == 1) {
			iResourceManager.prepare(tMap);
		}
		LocalDateTime tDate = (LocalDateTime) tMap.getValue("startdate");
		LocalDateTime tEnd = (LocalDateTime) tMap.getValue("enddate");
		setDay(tMap, tDate);
		List<FWSimComponent> tClones = new ArrayList<>();
		for (FWSimComponent tComponent : iComponents) {
			tClones.add(tComponent.startSimulation(tMap));
		}
		for (; !tDate.isAfter(tEnd); tDate = tDate.plusDays(1)) {
			setDay(tMap, tDate);
			for (FWSimComponent tClone : tClones) {
				tClone.processStep();
			}
			if (iStepListener != null) {
				iStepListener.accept(tMap);
			}
			for (int tO = 0; tO < aOutputs.size(); tO++) {
				StringBuilder tRow = new StringBuilder(aNumber + "," + aProjectID + "," + StringHelper.format(tDate));
				for (Element tVariable : aOutputs.get(tO).getChildren("variable")) {
					FWSimVariable<?> tOut = tMap.getSimVariable(tVariable.getAttributeValue("name"));
					if (tOut == null) {
						throw new IllegalArgumentException("Output names the unknown variable " + tVariable.getAttributeValue("name"));
					}
					tRow.append(',').append(tOut.getStringValue());
				}
				aWriters.get(tO).println(tRow);
			}
		}
	}

	/**
	 * Opens an output file and writes its header: simulation, projectid, date and the variable
	 * names.
	 */
	private PrintWriter openOutput(Element aOutput) throws IOException {
		File tFile = new File(FWSimEngine.resolve(aOutput.getAttributeValue("file")));
		if (tFile.getAbsoluteFile().getParentFile() != null) {
			tFile.getAbsoluteFile().getParentFile().mkdirs();
		}
		PrintWriter tWriter = new PrintWriter(new FileWriter(tFile));
		StringBuilder tHeader = new StringBuilder("simulation,projectid,date");
		aOutput.getChildren("variable").forEach(tV -> tHeader.append(',').append(tV.getAttributeValue("name")));
		tWriter.println(tHeader);
		Logger.INFO("Writing output " + tFile.getPath(), this);
		return tWriter;
	}

	/**
	 * Runs the postprocessing the engine offers: it reports the outputs written.
	 */
	public void postprocess() {
		iSolution.getChildren("output").forEach(tO -> Logger.INFO("Output written: " + FWSimEngine.resolve(tO.getAttributeValue("file")), this));
	}

	/**
	 * @return the session's resources
	 */
	public FWSimResourceManager getResourceManager() {
		return iResourceManager;
	}

	/**
	 * @param aStepListener called with the simulation's variables after each daily step
	 */
	public void setStepListener(Consumer<FWSimVarMap> aStepListener) {
		iStepListener = aStepListener;
	}
}
