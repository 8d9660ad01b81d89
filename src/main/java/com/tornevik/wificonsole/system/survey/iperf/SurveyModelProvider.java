/*
 * Chooses the survey data model from the config: iPerf3 uses IperfDataModel.updateMaxValues,
 * otherwise the IPerf2 singleton.
 */
package com.tornevik.wificonsole.system.survey.iperf;

public class SurveyModelProvider {

    public static IPerf2DataModel getActiveModel() {
        IPerfConfig config = IPerfConfig.getInstance();
        return config.isIperf3() ? IperfDataModel.updateMaxValues() : IPerf2DataModel.getInstance();

    }
}
