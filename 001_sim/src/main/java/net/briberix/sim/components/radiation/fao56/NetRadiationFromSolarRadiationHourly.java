/*
 * Turns hourly temperature, measured solar radiation and actual vapour pressure into hourly
 * extraterrestrial, net shortwave, net outgoing longwave and net radiation, one value per hour of
 * the day, using the FAO56 equations in EquationsFAO56. createVariables declares the site
 * constants, three 24-slot input arrays and four 24-slot output arrays. init gives each output a
 * zero-filled array, and process then overwrites slot h of every output for h from 0 to 23. The
 * day of year comes from the shared variable CURRENT.DOY, so all 24 hours of one process call use
 * the same earth-sun distance and solar declination.
 */
package net.briberix.sim.components.radiation.fao56;

import java.util.HashMap;

import net.briberix.core.logging.Logger;
import net.briberix.sim.components.util.helper.EquationsFAO56;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class NetRadiationFromSolarRadiationHourly extends FWSimComponent {

    private FWSimVariable<Double> cLatitude;

    private FWSimVariable<Double> cAltitude;

    private FWSimVariable<Double> cAngstromRegressionConstant;

    private FWSimVariable<Double> cAngstromRegressionSlope;

    /**
     * Chooses the clear-sky formula in process: true uses the Angstrom constant and slope, false
     * uses the altitude-based formula.
     */
    private FWSimVariable<Boolean> cUseAngstromVariables;

    private FWSimVariable<Double> cLongitude;

    /**
     * Used with cLongitude to shift clock hours to solar time; both are in degrees within
     * -180..180.
     */
    private FWSimVariable<Double> cLongitudeTimezone;

    /**
     * Input arrays are read at indexes 0 to 23, so each must hold at least 24 entries; index h is
     * the hour from h to h+1.
     */
    private FWSimVariable<Double[]> iT;

    private FWSimVariable<Double[]> iSolarRadiation;

    private FWSimVariable<Double[]> iActualVapourPressure;

    /**
     * Output arrays hold one value per hour; init creates them and process fills them slot by
     * slot.
     */
    private FWSimVariable<Double[]> ExtraterrestrialRadiation;

    private FWSimVariable<Double[]> NetSolarRadiation;

    private FWSimVariable<Double[]> NetOutgoingLWRadiation;

    private FWSimVariable<Double[]> NetRadiation;

    /**
     * Used by clone to build a copy that shares this component's name, field and input maps, XML
     * element and order number but works on another variable map.
     */
    private NetRadiationFromSolarRadiationHourly(String aName,
            HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement,
            FWSimVarMap aVarMap, int aOrderNumber) {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }

    public NetRadiationFromSolarRadiationHourly() {
        super();
    }

    /* ***********************************************
     * create variables
     ************************************************/

    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        // Latitude is limited to -90..90 degrees with default 0; cAltitude has no bounds and
        // defaults to 0 metres.
        addVariable(FWSimVariable.createSimVariable("cLatitude", "latitude", FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree", -90d, 90d, 0d, this));
        addVariable(FWSimVariable.createSimVariable("cAltitude", "elevation above sea level",
                FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0d, this));
        // The defaults 0.25 and 0.5 matter only when cUseAngstromVariables is true, because
        // process reads a_s and b_s only in that branch.
        addVariable(FWSimVariable.createSimVariable("cAngstromRegressionConstant",
                "Angstrom equation regression constant", FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null,
                0.25d, this));
        addVariable(FWSimVariable.createSimVariable("cAngstromRegressionSlope", "Angstrom equation regression slope",
                FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.5d, this));
        addVariable(FWSimVariable.createSimVariable("cUseAngstromVariables",
                "use measured Angstrom variables if true, else use default ones",
                FWSimVariable.DATA_TYPE.BOOLEAN, FWSimVariable.CONTENT_TYPE.constant, "", null, null, false, this));
        addVariable(FWSimVariable.createSimVariable("cLongitude", "longitude", FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree", -180d, 180d, 0d, this));
        addVariable(FWSimVariable.createSimVariable("cLongitudeTimezone", "longitude of the center of the timezone",
                FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/degree", -180d, 180d, 0d, this));

        // Inputs declare no bounds and no default value; all three are per-hour arrays.
        addVariable(FWSimVariable.createSimVariable("iT", "hourly temperature",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iSolarRadiation", "solar or shortwave radiation",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_hour", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iActualVapourPressure", "actual vapour pressure",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, null, this));

        // Outputs are per-hour arrays in megajoules per square metre per hour.
        addVariable(FWSimVariable.createSimVariable("ExtraterrestrialRadiation", "extraterrestrial radiation",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_hour", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("NetSolarRadiation", "net solar or shortwave radiation",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_hour", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("NetOutgoingLWRadiation", "net outgoing longwaveRadiation",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_hour", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("NetRadiation", "net radiation",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_hour", null, null, null, this));

        return iFieldMap;
    }

    protected void init() {
        // One zero-filled 24-slot template; each output gets its own clone so that later per-slot
        // writes through setArrayValue cannot show up in another output's array.
        Double[] empty = new Double[24];
        for (int h = 0; h < 24; h++) {
            empty[h] = 0.;
        }
        ExtraterrestrialRadiation.setValue(empty.clone(), this);
        NetSolarRadiation.setValue(empty.clone(), this);
        NetOutgoingLWRadiation.setValue(empty.clone(), this);
        NetRadiation.setValue(empty.clone(), this);
    }

    protected void process() {
        // Read once per call; d_r, delta and S_c depend only on this day number, not on the hour.
        int J = (Integer) getVariable("CURRENT.DOY").getValue();
        double latitude = cLatitude.getValue();
        double z = cAltitude.getValue();
        double a_s = cAngstromRegressionConstant.getValue();
        double b_s = cAngstromRegressionSlope.getValue();
        boolean useAngstrom = cUseAngstromVariables.getValue();

        // FAO56: decimal degree latitude into radians
        double phi = EquationsFAO56.DecimalDegreesToRadians(latitude);
        // FAO56: inverse relative distance earth-sun (dr)
        double d_r = EquationsFAO56.InverseRelativeDistanceEarthSun(J);
        // FAO56: solar declination in radians
        double delta = EquationsFAO56.SolarDeclination(J);
        // the longitude of the center of the local time zone
        double L_z = cLongitudeTimezone.getValue();
        // local longitude
        double L_m = cLongitude.getValue();

        for (int h = 0; h < 24; h++) {
            double T = iT.getValue()[h];
            double R_s = iSolarRadiation.getValue()[h];
            double e_a = iActualVapourPressure.getValue()[h];
            // FAO56: saturation vapour pressure found from hourly T
            double e_s = EquationsFAO56.SaturationVapourPressureAtTemperature(T);
            // Actual vapour pressure is capped at saturation for this hour; e.g. e_a 2.0 kPa
            // against an e_s of 1.7 kPa at this T continues as 1.7.
            if (e_a > e_s) {
                if (Logger.isTRACE())
                    Logger.DEBUG("Actual vapour pressure e_a:" + e_a + " is bigger than mean saturated vapour pressure e_s:" + e_s + ". Setting e_a to e_s.", this);
                e_a = e_s;
            }
            // FAO56: Seasonal correction of solar time (s_c)
            double S_c = EquationsFAO56.SeasonalCorrectionSolarTime(J);
            // FAO56: Solar time angle at midpoint of the period (omega)
            double omega = EquationsFAO56.SolarTimeAngleMidpoint((double) h + 0.5, L_z, L_m, S_c);
            // FAO 56: Solar time angle at beginning of period (1 hour)
            double omega_1 = EquationsFAO56.SolarTimeAngleBeginning(1.0, omega);
            // FAO 56: Solar time angle at end of period (1 hour)
            double omega_2 = EquationsFAO56.SolarTimeAngleEnd(1.0, omega);
            // FAO56: Extraterrestrial radiation for hourly or shorter periods (R_a)
            double R_a = EquationsFAO56.ExtraterrestrialRadiationDiurnal(d_r, delta, phi, omega_1, omega_2);
            // FAO56: clear sky radiation (R_so)
            double R_so = 0;
            if (useAngstrom)
                R_so = EquationsFAO56.ClearSkyRadiationWithAngstromVariables(R_a, a_s, b_s);
            else
                R_so = EquationsFAO56.ClearSkyRadiation(R_a, z);
            // FAO56 (Eq. 39 for hourly periods): the sun is too low for Rs/Rso in the hour of
            // sunrise or sunset (sun below the horizon at its start or end), so that hour is taken
            // as night, as the hours with R_so 0 are.
            if (Math.sin(phi) * Math.sin(delta) + Math.cos(phi) * Math.cos(delta) * Math.min(Math.cos(omega_1), Math.cos(omega_2)) < 0)
                R_so = 0;
            // FAO56: net solar radiation (R_ns)
            double R_ns = EquationsFAO56.NetSolarRadiation(R_s);
            // FAO56: net outgoing longwave radiation (R_nl)
            double R_nl = EquationsFAO56.NetLongwaveRadiationHourly(R_s, R_so, e_a, T);
            // FAO56: net radiation (R_n)
            double R_n = EquationsFAO56.NetRadiation(R_ns, R_nl);
            // set output values
            ExtraterrestrialRadiation.setArrayValue(h, R_a, this);
            NetSolarRadiation.setArrayValue(h, R_ns, this);
            NetOutgoingLWRadiation.setArrayValue(h, R_nl, this);
            NetRadiation.setArrayValue(h, R_n, this);
        }
    }

    /* ***********************************************
     * TestComp methods.
    ************************************************/

    @Override
    public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
        // Defines and checks no test values; returns the declared variables unchanged.
        return iFieldMap;
    }


    @Override
    protected FWSimComponent clone(FWSimVarMap aVarMap) {
        // The copy keeps this component's declared variable map and binds to aVarMap.
        return new NetRadiationFromSolarRadiationHourly(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
    }
}
