/*
 * Keeps a lazily created pair of linked result models, one for the forward direction and one for
 * the reverse direction, each pointing to the other. getInstance(true) returns the partner of the
 * primary model, and updateMaxValues chooses the side from the reverse-mode setting. reset and
 * addListener called on either model are carried over to its partner.
 */
package com.tornevik.wificonsole.system.survey.iperf;

/**
 * Data model for iPerf test results.
 *
 */
public class IperfDataModel extends IPerf2DataModel {


    private IperfDataModel reverse;
    private static IperfDataModel instance2;

    private IperfDataModel() {
        modelName = "ActiveSurveyIPerf3DataModel";
        resultData = new IperfLineParser();
        // At this point the reverse link is still null, so this reset clears only the model being
        // built.
        reset();
    }

    public static IperfDataModel getInstance(boolean reverse){
        if(instance2 == null){
            instance2 = new IperfDataModel();
            instance2.reverse = new IperfDataModel();
            instance2.reverse.modelName = "ActiveSurveyIPerf3DataModel_Reverse";
            instance2.reverse.reverse = instance2;
        }
        return reverse ? instance2.updateMinValues() : instance2;
    }

    private void resetState(boolean primary){
        super.reset();
        // The flag limits forwarding to one hop; because the two models point at each other,
        // forwarding with true would recurse without end.
        if (primary && reverse != null) {
            reverse.resetState(false);
        }
    }

    public static IperfDataModel updateMaxValues(){
        return getInstance(IPerfConfig.getInstance().isReverseMode());
    }

    @Override
    public void reset(){
        resetState(true);
    }

    @Override
    public synchronized boolean addListener(Stoppable t){
        // A listener is mirrored onto the partner only when the superclass accepted it here.
        if(super.addListener(t)){
            if (reverse != null){
                reverse.addListener(t);
            }
            return true;
        } else {
            return false;
        }
    }

    public IperfDataModel updateMinValues(){
        return reverse;
    }
}
