/*
 * Computes the carbon flows of a soil organic matter cascade for one layer per call. Fresh leaf
 * and root litter is split into metabolic, cellulose and lignocellulose pools. Each pool's outflow
 * is divided between microbial pools and CO2, and the microbial and humified pools pass carbon on
 * to slower pools. Pool sizes and modifiers are read from States, and parameters from ParamC,
 * ParamCrop and ParamSoil. Results go into Rates, as scalars for surface litter or into the
 * actlayer entry of per-layer arrays, and layer 0 totals also hold the surface flows.
 */
package net.briberix.sim.components.soil.soilcn.calculation;

import java.util.Arrays;

import net.briberix.core.logging.Logger;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamC;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamCrop;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamSoil;
import net.briberix.sim.components.soil.soilcn.valueobjects.Rates;
import net.briberix.sim.components.soil.soilcn.valueobjects.States;
import net.briberix.sim.model.FWSimComponent;

/**
 * Holds one method and no state between calls other than a name string, so all carry-over lives in
 * the Rates and States objects passed in.
 */
public class CalcCFlows
{
  @SuppressWarnings("unused")
  private String                            _strategyName = CalcCFlows.class.getSimpleName();
  /**
   * Writes only the actlayer entries of per-layer rate arrays, so a whole profile needs one call
   * per layer index; surface scalars are written only on calls with actlayer 0.
   */
  public void UpdateCalcCFlowsSimple(Rates r, States s, ParamC pC, ParamCrop pCp, ParamSoil pS, int actlayer, FWSimComponent comp)
  { 
      // NumLayers is held as a number in States and cast to int, dropping any fraction.
      int NumLayers = (int)s.NumLayers.getValue();
      // Copies let the depth cut-off below zero entries without changing the ParamC arrays; each
      // copy is sized to NumLayers entries.
      Double[] Kdecomp1 =Arrays.copyOf((Double[])pC.Kdecomp1.getValue(),NumLayers); 
      Double[] Kdecomp2 =Arrays.copyOf((Double[])pC.Kdecomp2.getValue(),NumLayers);
      Double[] Kdecomp3 =Arrays.copyOf((Double[])pC.Kdecomp3.getValue(),NumLayers);
      Double[] Kdecomp4 =Arrays.copyOf((Double[])pC.Kdecomp4.getValue(),NumLayers);
      Double[] Kdecomp5 =Arrays.copyOf((Double[])pC.Kdecomp5.getValue(),NumLayers);
      Double[] Kdecomp6 =Arrays.copyOf((Double[])pC.Kdecomp6.getValue(),NumLayers);
      Double[] Kdecomp10 =Arrays.copyOf((Double[])pC.Kdecomp10.getValue(),NumLayers);
      Double[] Kdecomp11 =Arrays.copyOf((Double[])pC.Kdecomp11.getValue(),NumLayers);
      Double[] Kdecomp12 =Arrays.copyOf((Double[])pC.Kdecomp12.getValue(),NumLayers);
      Double[] Kdecomp13 =Arrays.copyOf((Double[])pC.Kdecomp13.getValue(),NumLayers);

      // Layers lying below the mineralisation depth get every decomposition constant set to zero,
      // so their pools yield no flows in this call.
      for (int i=0;i<NumLayers;i++)
      {
          // A layer's top is the bottom depth of the layer above; layer 0 has no such entry, so it
          // is cut off only when MineralisationDepth is zero or negative. Example: BotDepth 10,
          // 30, 60 and MineralisationDepth 30 keep layers 0 and 1 and zero layer 2, whose top 30
          // is not above the limit.
          if (  (( i == 0)&&(((double)pC.MineralisationDepth.getValue()<=0.0))) ||
                (( i > 0 )&&(((Double[])pS.BotDepth.getValue())[i-1]>=((double)pC.MineralisationDepth.getValue()))))
          {
              Kdecomp1[i]  = 0.00;
              Kdecomp2[i]  = 0.00;
              Kdecomp3[i]  = 0.00;
              Kdecomp4[i]  = 0.00;
              Kdecomp5[i]  = 0.00;
              Kdecomp6[i]  = 0.00;
              Kdecomp10[i] = 0.00;
              Kdecomp11[i] = 0.00;
              Kdecomp12[i] = 0.00;
              Kdecomp13[i] = 0.00;
          }
      }
      
      // Litter flows
    
      double Lcis = 1.0;
      // Lcis and Lcir stay at 1.0 when their structural pools are empty, which avoids dividing by
      // zero; the lignin brake is then exp(-Li).
      double Lcir = 1.0;
      
  //      %------Initialisation de la position litiere------------- 
      if ((int)s.LitterCutback.getValue()==0)
      {
        // Lignin share of leaf litter scaled by Lignfct: Ligshoot 0.1 with Lignfct 0.25 gives 0.4,
        // and values above 1 are rejected below.
        double fligncelloseleaf = (double)pCp.Ligshoot.getValue()/(double)pC.Lignfct.getValue();  //ligncellose / (lignin + hemicellulose) in leaf litter
        // With Celshoot 0.4 and the numbers above this gives 0.4 + 0.1 - 0.4 = 0.1.
        double fcelloseleaf     = (double)pCp.Celshoot.getValue()+(double)pCp.Ligshoot.getValue()-fligncelloseleaf; // cellulose + hemicellulose in leaf litter
        // Lcis and the lignocellulose split read this fraction back from state, so when
        // LitterCutback is nonzero the value stored by an earlier call is used.
        s.Lignfcts.setValue((double)pC.Lignfct.getValue(),comp);
        // Each check logs a warning when enabled and then throws, stopping the run before any rate
        // is written.
        if  (fligncelloseleaf > 1.0)  
        {
          if (Logger.isWARN()) Logger.WARN(" parameters unconsistent (Ligshoot or Lignfct)",comp);
          throw new RuntimeException("SoilCN - parameters unconsistent (Ligshoot or Lignfct)");
        }
        if  (fcelloseleaf < 0.0)  
        {
          if (Logger.isWARN()) Logger.WARN(" parameters unconsistent (Ligshoot or Celshoot or Lignfct)",comp);
          throw new RuntimeException("SoilCN - parameters unconsistent (Ligshoot or Celshoot or Lignfct)");
        }
         // The metabolic share is the remainder, here 1 - 0.1 - 0.4 = 0.5, so the three leaf
         // fractions sum to 1.
         double fmleaf = 1.0 - fcelloseleaf - fligncelloseleaf; //Proportion of metabolic material in leaf litter

        // Roots use the same split with Ligroot and Celroot; the same Lignfct is stored separately
        // as Lignfctr for the soil lignocellulose pools.
        double fligncelloseroot = (double)pCp.Ligroot.getValue()/(double)pC.Lignfct.getValue(); //ligncellose / (ligncellose+metab) in root litter
        double fcelloseroot = (double)pCp.Celroot.getValue()+(double)pCp.Ligroot.getValue()-fligncelloseroot; // celloses+lignin incluse dans la biomasse cassée
         s.Lignfctr.setValue((double)pC.Lignfct.getValue(),comp);
        if  (fligncelloseroot > 1.0)  
        {
          if (Logger.isWARN()) Logger.WARN(" parameters unconsistent (Ligroot or Lignfct)",comp);
          throw new RuntimeException("SoilCN - parameters unconsistent (Ligroot or Lignfct)");
        }
        if  (fcelloseroot < 0.0)  
        {
          if (Logger.isWARN()) Logger.WARN(" parameters unconsistent (Ligroot or Celroot or Lignfct)",comp);
          throw new RuntimeException("SoilCN - parameters unconsistent (Ligroot or Celroot or Lignfct)");
        }
        double fmroot = 1.0 - fcelloseroot - fligncelloseroot;
      //  Position des litieres dans la cascade
        if (actlayer == 0)
        {
        //Flux de la partie aérienne

          r.Cmtsu.setValue((double)r.deadleaves.getValue()*fmleaf,comp);
          r.Cstsu.setValue((double)r.deadleaves.getValue()*fcelloseleaf,comp);
          r.Clisu.setValue((double)r.deadleaves.getValue()*fligncelloseleaf,comp);
       
        }
        
      //   Flux de la partie racinaire
      
        ((Double[])r.Cmtsl.getValue())[actlayer] = ((Double[])r.deadroots.getValue())[actlayer] * fmroot;
        ((Double[])r.Cstsl.getValue())[actlayer] = ((Double[])r.deadroots.getValue())[actlayer] * fcelloseroot;
        ((Double[])r.Clisl.getValue())[actlayer] = ((Double[])r.deadroots.getValue())[actlayer] * fligncelloseroot;
      
      
      }
      // Lcis is the lignin fraction of surface structural carbon: Lignfcts times the
      // lignocellulose share. Example: Lignfcts 0.25 with 60 cellulose and 40 lignocellulose gives
      // 0.25 * 40 / 100 = 0.1.
      if (((double)s.CellosesurfC.getValue()+
          (double)s.LigncellosesurfC.getValue()) != 0) 
        Lcis = (double)s.Lignfcts.getValue() * (double)s.LigncellosesurfC.getValue() / ((double)s.CellosesurfC.getValue()+(double)s.LigncellosesurfC.getValue());
      // Same ratio for the soil structural pools of actlayer, using Lignfctr.
      if (((Double[])s.CellosesoilC.getValue())[actlayer].doubleValue()+((Double[])s.LigncellosesoilC.getValue())[actlayer].doubleValue() != 0.0) 
        Lcir = (double)s.Lignfctr.getValue() * ((Double[])s.LigncellosesoilC.getValue())[actlayer] / (((Double[])s.CellosesoilC.getValue())[actlayer]+((Double[])s.LigncellosesoilC.getValue())[actlayer]);
      // Lignin slows lignocellulose decay exponentially: Li 3 and Lcis 0.1 keep exp(-0.3), about
      // 0.74, of the constant. K5act uses the layer 0 constant because it serves the surface pool.
      // The three lines after K6act reduce microbial and young SOM rates by texture:
      // SOMStabilisationByTexture 0.5 and Finesoil 0.4 keep 1 - 0.2 = 0.8 of each constant.
      r.K5act.setValue((double)Kdecomp5[0] * StrictMath.exp(-(double)pC.Li.getValue() * Lcis),comp);
      ((Double[])r.K6act.getValue())[actlayer] = Kdecomp6[actlayer] * StrictMath.exp(-(double)pC.Li.getValue() * Lcir);
   //  Stabilisation de la MOS liee à la texture du sol
       ((Double[])r.K10act.getValue())[actlayer] = Kdecomp10[actlayer]*(1.0 - (double)pS.SOMStabilisationByTexture.getValue() * ((Double[])s.Finesoil.getValue())[actlayer]);
       ((Double[])r.K11act.getValue())[actlayer] = Kdecomp11[actlayer]*(1.0 - (double)pS.SOMStabilisationByTexture.getValue() * ((Double[])s.Finesoil.getValue())[actlayer]);
       ((Double[])r.K12slo.getValue())[actlayer] = Kdecomp12[actlayer]*(1.0 - (double)pS.SOMStabilisationByTexture.getValue() * ((Double[])s.Finesoil.getValue())[actlayer]);
  //   Taux actuel lie au mulching sur les surfaces
      double ActSurf = ((Double[])s.Tempact.getValue())[0] * (double)s.Watactsurf.getValue() * ((Double[])s.Nitract.getValue())[0];
  //   Taux actuel lie à la temperature, a l'humidite et a la fertilisation azotee sur le profil
      double ActSoil = ((Double[])s.Tempact.getValue())[actlayer] * ((Double[])s.Watactsoil.getValue())[actlayer] * ((Double[])s.Nitract.getValue())[actlayer];

      if (actlayer == 0 )
      { 
         double metabout = (double)s.MetabsurfC.getValue() * (double)Kdecomp1[0] * ActSurf;
         // Each litter pool sends a yield share Y to microbes and the rest to CO2; Y is a
         // pool-specific base times Yfact, and Fmicrolab divides the microbial share between the
         // targets later summed into Cactlab and Cactrst. Example: outflow 10, Yfact 1 and
         // Fmicrolab 0.6 give Extract1 2.4, Extract2 1.6 and Co2_1 6, summing to 10.
         double Y = 0.40 *((Double[])s.Yfact.getValue())[0];
         r.Extract1.setValue(metabout * (double)pC.Fmicrolab.getValue() * Y,comp);      
         r.Extract2.setValue(metabout * (1.0 - (double)pC.Fmicrolab.getValue()) * Y,comp);      
         r.Co2_1.setValue(metabout * (1.0 - Y),comp);      
      }  

      // The soil metabolic flow is computed on every call, including layer 0, alongside the
      // surface flow.
      double metabout = ((Double[])s.MetabsoilC.getValue())[actlayer] * (double)Kdecomp2[actlayer] * ActSoil;
      double Y = 0.45 *((Double[])s.Yfact.getValue())[actlayer];
      ((Double[])r.Extract3.getValue())[actlayer] = metabout *(double)pC.Fmicrolab.getValue() * Y;      
      ((Double[])r.Extract4.getValue())[actlayer] = metabout *(1.0 - (double)pC.Fmicrolab.getValue()) * Y;      
      ((Double[])r.Co2_2.getValue())[actlayer] = metabout * (1.0 - Y);      

      
      if (actlayer == 0)
      {   
         double structout = (double)s.CellosesurfC.getValue() * (double)Kdecomp3[0] * ActSurf;
         Y = 0.35 *((Double[])s.Yfact.getValue())[0];
         r.Cellose1.setValue(structout * (double)pC.Fmicrolab.getValue() * Y,comp);      
         r.Cellose2.setValue(structout * (1.0 - (double)pC.Fmicrolab.getValue()) * Y,comp);
         r.Co2_3.setValue(structout * (1.0 - Y),comp);      
      }  
    
      double structout = ((Double[])s.CellosesoilC.getValue())[actlayer] * (double)Kdecomp4[actlayer] * ActSoil;
      // Y and structout are reassigned for each pool, so every product must follow its own pool's
      // assignment.
      Y = 0.4 *((Double[])s.Yfact.getValue())[actlayer];
      ((Double[])r.Cellose3.getValue())[actlayer] = structout * (double)pC.Fmicrolab.getValue() * Y;
      ((Double[])r.Cellose4.getValue())[actlayer] = structout * (1.0 - (double)pC.Fmicrolab.getValue()) * Y;
      ((Double[])r.Co2_4.getValue())[actlayer] = structout * (1.0 - Y);
  
      if (actlayer == 0)
      {
         // Surface lignocellulose uses the lignin-slowed K5act rather than a raw Kdecomp constant.
         structout = (double)s.LigncellosesurfC.getValue() * (double)r.K5act.getValue() * ActSurf;
         Y = 0.30 *((Double[])s.Yfact.getValue())[0];
         // The lignin part goes 70 percent to the slow pool and 30 percent to CO2; the rest is
         // split by Y like cellulose. Example: outflow 10, Lignfcts 0.25, Y 0.3, Fmicrolab 0.5
         // give 1.75 slow and 1.125 to each microbial pool.
         r.Ligncellose1.setValue(structout * (double)s.Lignfcts.getValue() * 0.7,comp);
         r.Ligncellose2.setValue(structout * (1 - (double)s.Lignfcts.getValue()) * (double)pC.Fmicrolab.getValue() * Y,comp);
         r.Ligncellose3.setValue(structout * (1 - (double)s.Lignfcts.getValue()) * (1 - (double)pC.Fmicrolab.getValue()) * Y,comp);
         // CO2 takes the lignin loss plus the unused yield: 10 * (0.25 * 0.3 + 0.75 * 0.7) = 6.0,
         // closing the total at 10.
         r.Co2_5.setValue(structout * ((double)s.Lignfcts.getValue() * 0.3 + (1.0 - (double)s.Lignfcts.getValue()) * (1.0 - Y)),comp);
      }  
      
      // Soil lignocellulose decays at K6act for actlayer and splits with the root lignin fraction
      // Lignfctr.
      structout = ((Double[])s.LigncellosesoilC.getValue())[actlayer] *((Double[])r.K6act.getValue())[actlayer] * ActSoil;
      Y = 0.35 *((Double[])s.Yfact.getValue())[actlayer];
      ((Double[])r.Ligncellose4.getValue())[actlayer] = structout * (double)s.Lignfctr.getValue() * 0.7;
      ((Double[])r.Ligncellose5.getValue())[actlayer] = structout * (1 - (double)s.Lignfctr.getValue()) * (double)pC.Fmicrolab.getValue() * Y;
      ((Double[])r.Ligncellose6.getValue())[actlayer] = structout * (1 - (double)s.Lignfctr.getValue()) * (1 - (double)pC.Fmicrolab.getValue()) * Y;
      ((Double[])r.Co2_6.getValue())[actlayer] = structout *((double)s.Lignfctr.getValue() * 0.30 +       (1.0 - (double)s.Lignfctr.getValue()) * (1.0 - Y));
  //   Evolution de la MOS et de la MOA
      if ((int)s.LitterCutback.getValue()==0)    
      { 
          // Taux actuel lie à la temperature et a l'humidite sur le profil global
          ActSoil = ((Double[])s.Tempact.getValue())[actlayer] * ((Double[])s.Watactsoil.getValue())[actlayer];
          // These pools are updated only when LitterCutback is 0; otherwise their actlayer entries
          // keep earlier values, which the sums below still read. The activity is recomputed here
          // without the nitrogen modifier.
          double activeout = ((Double[])s.MicroblabC.getValue())[actlayer] * ((Double[])r.K10act.getValue())[actlayer] * ActSoil;
          // Textact is taken from the yield to feed the slow pool and 0.6 goes to CO2, so shares
          // sum to 1. Example: Textact 0.1 gives 0.3 microbial, 0.1 slow, 0.6 CO2.
          Y = 0.40 - ((Double[])s.Textact.getValue())[actlayer];
          ((Double[])r.Microb1.getValue())[actlayer] = activeout *(double)pC.Fmicrolab.getValue() * Y;
          ((Double[])r.Microb2.getValue())[actlayer] = activeout *(1.0 - (double)pC.Fmicrolab.getValue()) * Y;
          ((Double[])r.Microb3.getValue())[actlayer] = activeout *((Double[])s.Textact.getValue())[actlayer];
          ((Double[])r.Co2_10.getValue())[actlayer] = activeout * 0.6;

          activeout = ((Double[])s.MicrobrstC.getValue())[actlayer] *((Double[])r.K11act.getValue())[actlayer] * ActSoil;
          Y = 0.4 - ((Double[])s.Textact.getValue())[actlayer];
          ((Double[])r.Microb4.getValue())[actlayer] = activeout *(double)pC.Fmicrolab.getValue() * Y;
          ((Double[])r.Microb5.getValue())[actlayer] = activeout *(1.0 - (double)pC.Fmicrolab.getValue()) * Y;
          ((Double[])r.Microb6.getValue())[actlayer] = activeout *((Double[])s.Textact.getValue())[actlayer];
          ((Double[])r.Co2_11.getValue())[actlayer] = activeout * 0.6;

          // Young SOM sends 0.7 to CO2, 0.3 - Textact to microbes and Textact to Humads3, which
          // becomes the passive input.
          double slowout = ((Double[])s.YoungSOMsoilC.getValue())[actlayer] *((Double[])r.K12slo.getValue())[actlayer] * ActSoil;
          Y = 0.3 - ((Double[])s.Textact.getValue())[actlayer];
          ((Double[])r.Humads1.getValue())[actlayer] = slowout *(double)pC.Fmicrolab.getValue() * Y;
          ((Double[])r.Humads2.getValue())[actlayer] = slowout *(1.0 - (double)pC.Fmicrolab.getValue()) * Y;
          ((Double[])r.Humads3.getValue())[actlayer] = slowout *((Double[])s.Textact.getValue())[actlayer];
          ((Double[])r.Co2_12.getValue())[actlayer] = slowout * 0.7;

          // Old SOM uses the unmodified Kdecomp13, returning a fixed 0.25 to microbes and 0.75 to
          // CO2; it feeds no slower pool.
          double passiveout = ((Double[])s.OldSOMsoilC.getValue())[actlayer] * (double)Kdecomp13[actlayer] * ActSoil;
          Y = 0.25;
          ((Double[])r.Humus1.getValue())[actlayer] = passiveout *(double)pC.Fmicrolab.getValue() * Y;
          ((Double[])r.Humus2.getValue())[actlayer] = passiveout *(1.0 - (double)pC.Fmicrolab.getValue()) * Y;
          ((Double[])r.Co2_13.getValue())[actlayer] = passiveout *(1.0 - Y);
      }    
        // CO2 flows     
      
      ((Double[])r.Resp.getValue())[actlayer] =((Double[])r.Co2_2.getValue())[actlayer] +
                                               ((Double[])r.Co2_4.getValue())[actlayer] +
                                               ((Double[])r.Co2_6.getValue())[actlayer] +
                                               ((Double[])r.Co2_10.getValue())[actlayer] +
                                               ((Double[])r.Co2_11.getValue())[actlayer] +
                                               ((Double[])r.Co2_12.getValue())[actlayer] +
                                               ((Double[])r.Co2_13.getValue())[actlayer];
      // Respiration holds the seven soil CO2 flows of actlayer; layer 0 also takes the three
      // surface CO2 flows, so surface losses are booked under the top layer.
      if (actlayer == 0)
        ((Double[])r.Resp.getValue())[actlayer] += (double)r.Co2_1.getValue() + (double)r.Co2_3.getValue() + (double)r.Co2_5.getValue();                                                        
    
      // Active carbon flows
      ((Double[])r.Cactlab.getValue())[actlayer] =((Double[])r.Cellose3.getValue())[actlayer] +
                                            ((Double[])r.Ligncellose5.getValue())[actlayer] +
                                            ((Double[])r.Extract3.getValue())[actlayer] +
                                            ((Double[])r.Microb1.getValue())[actlayer] +
                                            ((Double[])r.Microb4.getValue())[actlayer] +
                                            ((Double[])r.Humads1.getValue())[actlayer] +
                                            ((Double[])r.Humus1.getValue())[actlayer];
      // Labile microbial input collects every Fmicrolab share; layer 0 adds the surface cellulose,
      // lignocellulose and metabolic shares.
      if (actlayer == 0)
        ((Double[])r.Cactlab.getValue())[actlayer] += (double)r.Cellose1.getValue() + (double)r.Ligncellose2.getValue() + (double)r.Extract1.getValue();
    
      ((Double[])r.Cactrst.getValue())[actlayer] =((Double[])r.Cellose4.getValue())[actlayer] +
                                            ((Double[])r.Ligncellose6.getValue())[actlayer] +
                                            ((Double[])r.Extract4.getValue())[actlayer] +
                                            ((Double[])r.Microb2.getValue())[actlayer] +
                                            ((Double[])r.Microb5.getValue())[actlayer] +
                                            ((Double[])r.Humads2.getValue())[actlayer] +
                                            ((Double[])r.Humus2.getValue())[actlayer];
    
      // The other microbial pool takes the complementary 1 - Fmicrolab shares, with surface terms
      // again added only for layer 0.
      if (actlayer == 0)
        ((Double[])r.Cactrst.getValue())[actlayer] += (double)r.Cellose2.getValue() + (double)r.Ligncellose3.getValue() + (double)r.Extract2.getValue();

    
      // Slow carbon flows
      ((Double[])r.Cslo.getValue())[actlayer] =((Double[])r.Ligncellose4.getValue())[actlayer] + 
                      ((Double[])r.Microb3.getValue())[actlayer] +   
                      ((Double[])r.Microb6.getValue())[actlayer];
      // Slow input is the lignin part of lignocellulose decay plus the texture-bound parts of both
      // microbial pools; passive input is only Humads3.
      if (actlayer == 0)
        ((Double[])r.Cslo.getValue())[actlayer] += (double)r.Ligncellose1.getValue();
   
      // Passive carbon flows
    
      ((Double[])r.Cpas.getValue())[actlayer] = ((Double[])r.Humads3.getValue())[actlayer];
  }
 }
