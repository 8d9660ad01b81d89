/*
 * Reads iperf3 client output one line at a time into the transfer, bandwidth, jitter and loss
 * values it inherits. parseByMode sends lines with error keywords to recordWarning, sends
 * client-mode lines to parseConnection and ignores server modes. parseConnection takes the host
 * and port from the "Connecting to host" line and passes bracketed report lines to
 * parseReportLine. That method keeps only report lines whose interval spans at least the
 * configured duration, and parseStats then reads the numbers from their two-space-separated
 * columns.
 */
package com.tornevik.wificonsole.system.survey.iperf;

/**
 * A parser for the command output of iperf3.
 */
public class IperfLineParser extends IperfResult {

    /**
     * Conditionally read and parse statistics lines.
     * Sample statistics lines:
     * [ ID] Interval           Transfer     Bandwidth       Jitter   Lost/Total Datagrams
     * [  4]   0.00-10.02  sec  1.25 MBytes  1.05 Mbits/sec   2.407 ms    2/946 (0.21%)
     * [  4]   0.00-10.10  sec  1.25 MBytes  1.04 Mbits/sec   0.000 ms  0/893 (0%)
     */
    private void parseStats(String line, int mode, String[] tokens){
        // Mode 0 is the TCP client, where only the "sender" summary counts. Mode 1 is the UDP
        // client, whose summary line also carries jitter and loss. Only the leading number of each
        // column is kept, so the unit is whatever iperf printed.
        if (mode == 0 && line.contains("sender")) {
            String[] values;
            // Each field has its own try, so one bad column skips only that value. For example,
            // "1.25 MBytes" splits on whitespace and gives a transfer of 1.25.
            if (!tokens[2].isEmpty() && tokens[2] != null){
                try {
                    values = tokens[2].trim().split("\\s");
                    setTransfer(Double.parseDouble(values[0].trim()));
                } catch (Exception e){};
            }
            if (!tokens[3].isEmpty() && tokens[3] != null){
                try {
                    values = tokens[3].trim().split("\\s");
                    setBandwidth(Double.parseDouble(values[0].trim()));
                } catch (Exception e){};
            }
        } else if (mode == 1 && line.startsWith("[")
                && line.contains("]") && line.contains("ms")
                && line.contains("%")) {
            String[] values;
            if (!tokens[2].isEmpty() && tokens[2] != null){
                try {
                    values = tokens[2].trim().split("\\s");
                    setTransfer(Double.parseDouble(values[0].trim()));
                } catch (Exception e){};
            }
            if (!tokens[3].isEmpty() && tokens[3] != null){
                try {
                    values = tokens[3].trim().split("\\s");
                    setBandwidth(Double.parseDouble(values[0].trim()));
                } catch (Exception e){};
            }
            // "2.407 ms" gives a jitter of 2.407.
            if (!tokens[4].isEmpty() && tokens[4] != null){
                try {
                    values = tokens[4].trim().split("\\s");
                    setJitter(Double.parseDouble(values[0].trim()));
                } catch (Exception e){};
            }
            // The loss is the text between "(" and "%". For example, "2/946 (0.21%)" gives 0.21.
            if (!tokens[5].isEmpty() && tokens[5] != null){
                try {
                    String  value = tokens[5].trim();
                    int beginId, endId;
                    beginId = value.indexOf("(") + 1;
                    endId = value.indexOf("%");
                    value = value.substring(beginId, endId);
                    setLossPercent(Double.parseDouble(value.trim()));
                } catch (Exception e){};
            }
        }
    }

    private void parseConnection(String line, int lineNo, int mode) {
        String[] tokens;
        if (line != null){
            try {
                // Any line that is not a connect line is checked for a report and then ends here.
                // Only a line that starts with "Connecting to host" and contains "port" falls
                // through to the host and port parsing below.
                if (!line.startsWith("Connecting to host")
                        || !line.contains("port")) {
                    if (line.startsWith("[") && line.contains("]")
                            && line.contains("Bytes") && line.contains("sec")) {
                        parseReportLine(line, mode);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // If the line does not split as expected, host and port keep their earlier values. The
            // port is stored as text.
            try {
                tokens = line.split(", "); //"Connecting to host 192.168.1.50, port 5201"
                String[] subTokens = tokens[0].split(" ");
                String[] portTokens = tokens[1].trim().split("port");  //portTokens[1] = " 5201"
                String remaining = subTokens[subTokens.length - 1]; //remaining = "192.168.1.50"
                host = remaining.trim();
                remaining = portTokens[1].trim();  //remaining = "5201"
                port = remaining;
            } catch (Exception e){}
        }
    }

    /**
     * Parse an interval report line; statistics are only taken from
     * lines covering at least the configured test duration.
     */
    private void parseReportLine(String line, int mode) {
        String[] tokens, valueTokens;
        String value;
        String remaining;
        //[  8]  0.0- 3.0 sec   606 KBytes  1654 Kbits/sec
        //[  4]   0.0- 0.0 sec   664 Bytes   454 Mbits/sec
        try {
            //Extract duration on iperf report
            int beginId = line.indexOf("[") + 1;
            int endId = line.indexOf("]") - 1;
            value = line.substring(beginId, endId).trim();
            remaining = line.trim();
            // Three spaces are collapsed to two so the columns can be split on the two-space
            // separator.
            if (line.contains("   ")) {
                remaining = remaining.replaceAll("   ", "  ");
            }

            // Drops everything up to the "]", which removes the stream id.
            remaining = remaining.substring(line.indexOf("]") + 1).trim();

            // Everything is separated by 2 spaces
            tokens = remaining.split("  ");
            // For example, "0.0- 3.0 sec" becomes "0.0-3.0 sec". Its first word then splits on "-"
            // into 0.0 and 3.0, giving a duration of 3.0.
            if (tokens[0].contains("- ")) {
                valueTokens = tokens[0].replaceAll("- ", "-").split(" ");
            }
            else
                valueTokens = tokens[0].split(" "); //0.0-3.3 sec

            valueTokens = valueTokens[0].split("-");
            double beginTime = Double.parseDouble(valueTokens[0]);
            double endTime = Double.parseDouble(valueTokens[1]);
            double testDuration = endTime - beginTime;
            if (testDuration >= IPerfConfig.getInstance().getDurationSeconds()) {
                duration = testDuration;
                // The full line is passed so parseStats can test for "sender", "ms" and "%", while
                // the columns come from the collapsed text.
                parseStats(line, mode, tokens);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parseByMode(String line, int lineNo, int mode) {
        // Error keywords are checked first, so a warning line is never parsed for statistics.
        if (containsError(line)) {
            recordWarning(line, lineNo);
        } else if (mode == tcpClient) {
            parseConnection(line, lineNo, mode);
        } else if (mode == tcpServer) {
            // server output is not parsed
        } else if (mode == udpClient) {
            parseConnection(line, lineNo, mode);
        } else if  (mode == udpServer) {
            // server output is not parsed
        } else {
            // A mode outside the four known ones is recorded as a warning.
            recordWarning(line, lineNo);
        }
    }
}
