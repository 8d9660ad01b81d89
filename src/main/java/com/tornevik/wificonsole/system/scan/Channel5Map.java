package com.tornevik.wificonsole.system.scan;

import java.util.HashMap;

/**
 * 5 GHz frequency in MHz to channel, channel = (frequency - 5000) / 5, for every channel centre
 * from 32 (5160) to 177 (5885): 5180 is 36, 5720 is 144 and 5825 is 165.
 */
@SuppressWarnings("serial")
class Channel5Map extends HashMap<Integer, Integer> {
    {
        for (int channel = 32; channel <= 177; channel++) {
            put(5000 + 5 * channel, channel);
        }
    }
}
