package com.tornevik.wificonsole.system.survey.iperf;

import android.util.Log;

/**
 * Parser and data provider for the results of an individual iperf test.
 * Among the various types of parsing, this parser handles the bare minimum
 * required to capture data from an iperf request.
 */
public class IperfResult {


    /** IPerf protocol mode identifier for iperf client in TCP transport */
    protected final int tcpClient = 0;
    /** IPerf protocol mode identifier for iperf client in UDP transport */
    protected final int udpClient = 1;
    /** IPerf protocol mode identifier for iperf server in TCP transport */
    protected final int tcpServer = 2;
    /** IPerf protocol mode identifier for iperf server in UDP transport */
    protected final int udpServer = 3;
    /** Iperf protocol mode of the parser */
    protected int mode = udpClient;
    /** Percentage loss (for UDP only) */
    private double lossPercent;
    /** Bandwidth */
    private double bandwidth;
    /** Bandwidth valid flag */
    private boolean bandwidthValid;
    /** Transfer */
    private double transfer;
    /** Jitter in ms. (UDP only) */
    private double jitter;
    /** Jitter valid flag (UDP only). */
    private boolean jitterValid;
    /** Duration value in seconds. May not actually match target duration */
    protected double duration;
    /** Status string */
    private String status;
    /** Summary string */
    private String summary;
    /** Detail string */
    private String detail;
    /** Window or buffer size unit string */
    private String windowUnit;
    /** Local network address */
    private String localAddress;
    /** IPerf host/server of the test. */
    protected String host;
    /** IPerf host/server port of the test. */
    protected String port;
    /** Remote port, or datagram count when sending */
    private String remotePort;
    /** IPerf window size in windowUnit units */
    private double windowSize;
    /** Total UDP datagrams received */
    private double datagramsReceived;
    /** Warning flag indicates if a warning was raised during iperf reading results */
    private boolean warningFlag;
    /** If warning flag is set, this text string describes the warning */
    private String warningText = "";

    /** Constructor */
    public IperfResult(){
        // Sets every value to zero or empty and clears the flags.
        reset();
    }

    /** Get the current test mode  */
    private int modeFor(IPerfConfig config) {
        // Any type and direction pair other than the four below falls back to tcpClient.
        String type = config.getTestType();
        String direction = config.getDirectionText();
        if (type.equalsIgnoreCase("TCP")){
            if (direction.equalsIgnoreCase("Client")) {
                return tcpClient;
            }
        }
        if (type.equalsIgnoreCase("TCP")){
            if (direction.equalsIgnoreCase("Server")) {
                return tcpServer;
            }
        }
        if (type.equalsIgnoreCase("UDP")){
            if (direction.equalsIgnoreCase("Client")) {
                return udpClient;
            }
        }
        if (type.equalsIgnoreCase("UDP")){
            if (direction.equalsIgnoreCase("Server")) {
                return udpServer;
            }
        }
        // default to TCP client
        return tcpClient;
    }

    /**
     * Parse an interval report line for duration, transfer, bandwidth and,
     * for UDP, jitter and loss percentage.
     *
     * @param line the line of text to parse.
     */
    private void parseBandwidthLine(String line) {
        String tokens[], value[];
        //[  3]  0.0- 3.0 sec   509 KBytes  1388 Kbits/sec
        try {
            //Extract duration on iperf report
            int beginId = line.indexOf("[") + 1;
            int endId = line.indexOf("]") - 1;
            String id = line.substring(beginId, endId).trim();
            String remaining = line.trim();
            // Triple spaces are collapsed to two so columns can be split on double spaces. Runs of
            // four or more spaces leave a three-space run behind.
            if (line.contains("   ")) {
                remaining = remaining.replaceAll("   ", "  ");
            }
            remaining = remaining.substring(line.indexOf("]") + 1).trim();

            // Everything else is separated by 2 spaces
            tokens = remaining.split("  ");
            String[] timetokens;
            // "0.0- 3.0 sec" becomes "0.0-3.0 sec" so the interval is a single token.
            if (tokens[0].contains("- ")) {
                tokens[0] = tokens[0].replaceAll("- ", "-");
                timetokens = tokens[0].split(" ");
            }
            else
                timetokens = tokens[0].split(" "); //0.0-3.3 sec
            // Example: "0.0-3.0" gives begin 0.0, end 3.0 and a duration of 3.0 seconds.
            timetokens = timetokens[0].split("-");
            double beginTime = Double.parseDouble(timetokens[0]);
            double endTime = Double.parseDouble(timetokens[1]);
            double testDuration = endTime - beginTime;
            // Every parsed report line overwrites duration, so the last one wins.
            duration = testDuration;

            // Get the transfer
            remaining = tokens[1].trim();
            value = remaining.split(" ");
            // Only the number is kept and the unit word is dropped. The value is in whatever unit
            // iperf printed.
            setTransfer(Double.parseDouble(value[0]));
            //Get the bandwidth
            remaining = tokens[2].trim();
            value = remaining.split(" ");
            setBandwidth(Double.parseDouble(value[0]));

            // Get the additional udp info if needed
            if (line.contains("ms") && line.contains("%")){
                //0.0- 3.4   2.2      %) +/-      0.36      ms   28/    8126 (0.34%) //iperf2
                //0.0-10.7 sec  999 MBytes  774 Mbits/sec  0.011 ms    0/742049 (0%) //iperf3
                tokens = line.trim().split(" ms ");
                remaining = tokens[0].trim();
                value = remaining.split(" ");
                // Jitter is the last word before " ms ".
                setJitter(Double.parseDouble(value[value.length - 1].trim()));
                remaining = tokens[1].trim();
                // Example: "0/742049 (0%)" gives 0, the text between "(" and "%".
                double inboundDropRate = Double.parseDouble(
                        remaining.substring(remaining.indexOf("(") + 1, remaining.indexOf("%")).trim());
                setLossPercent(inboundDropRate);
                if (inboundDropRate > 0)
                    Log.d("IperfTest","xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx IPerfTest packet lost ="+inboundDropRate+"  line="+line);
            }

        } catch (Exception e) {
            // A malformed line is skipped; fields already set from it keep their new values.
            e.printStackTrace();
        }
    }

    /** Conditionally handle individual lines.
     */
    private void parseTcpLine(String line, int lineNo){

        if (line != null){
            if (line.startsWith("Client connecting to")
                    && line.contains("port")) {
                try {
                    // Host is the last word before the comma, and remotePort is the text after "
                    // port ".
                    String[] tokens = line.split(", "); //"Client connecting to 192.168.1.50, TCP port 5001"
                    String[] subTokens = tokens[0].split(" ");
                    String[] portTokens = tokens[1].split(" port ");  //tokens[1] = "TCP port 5001"
                    String remaining = subTokens[subTokens.length - 1].trim(); //remaining = "192.168.1.50"
                    host = remaining;
                    remaining = portTokens[1].trim();  //remaining = "5001"
                    remotePort = remaining;
                } catch (Exception e) {}
            } else if (line.contains("TCP window size:")) {
                try {
                    String[] tokens = line.split(":");
                    tokens = tokens[1].trim().split(" ");
                    windowSize = Double.parseDouble(tokens[0]);
                    windowUnit = tokens[1];
                } catch (Exception e) {}
            } else if (line.contains("port") && line.contains("connected with")) {
                try {
                    String[] tokens = line.split(" local ");
                    tokens = tokens[1].split(" ");
                    localAddress = tokens[0].trim();
                } catch (Exception e) {}
            } else if (line.startsWith("[") && line.contains("]")
                    && line.contains("Bytes") && line.contains("sec")) {
                parseBandwidthLine(line);
            }
        }
    }

    private void parseUdpLine(String line, int lineNo) {
        // A single catch covers every branch, so any line that fails to parse leaves the previous
        // values as they were.
        try {
            if (line != null) {
                if (line.startsWith("Server listening on")
                        && line.contains("port")) {
                    String[] tokens;
                    String value;
                    tokens = line.split(" port "); //Server listening on TCP port 5001
                    value = tokens[1].trim();
                    port = value;
                } else if (line.contains("Sending") && line.contains("datagrams")) {
                    // The first word after "Sending" is kept. For example, "Sending 1470 byte
                    // datagrams" gives "1470".
                    remotePort = line.split("Sending")[1].trim().split(" ")[0].trim();
                } else if (line.contains("Receiving") && line.contains("datagrams")) {
                    double n = Double.parseDouble(line.split("Receiving")[1].trim().split(" ")[0].trim());
                    datagramsReceived = n;
                } else if (line.contains("UDP buffer size")) {
                    // Same number-and-unit split as the TCP window size line.
                    String[] tokens = line.split(":");
                    tokens = tokens[1].trim().split(" ");
                    windowSize = Double.parseDouble(tokens[0]);
                    windowUnit = tokens[1];
                } else if (line.contains("port") && line.contains("connected with")) {
                    String[] tokens = line.split(" local ");
                    tokens = tokens[1].split(" ");
                    localAddress = tokens[0].trim();
                }  else if (line.startsWith("[") && line.contains("]")
                        && line.contains("Bytes") && line.contains("sec")) {
                    parseBandwidthLine(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear the warning and validity flags.
     */
    protected void resetFlags(){
        warningFlag = false;
        jitterValid = false;
        bandwidthValid = false;
    }

    /** Set packet loss percentage (UDP only) */
    protected void setLossPercent(double b){
        lossPercent = b;

    }

    /**
     * Parse a line from the output of either iperf client or server,
     * according to the protocol mode of the current configuration.
     *
     * @param line the line of text to parse. Null or empty lines are ignored.
     * @param lineNo sequence number for this line, sequenced in the order
     *                   lines are received during output processing.
     */
    public void parseLine(String line, int lineNo){
        // Null and empty lines leave all values and flags untouched.
        if (line != null && !line.isEmpty()) {
            // Flags are cleared for every line, so the validity flags reflect only the most recent
            // non-empty line.
            resetFlags();
            IPerfConfig config = IPerfConfig.getInstance();
            // Mode is read again from the config for each line, so a config change during a run
            // changes how later lines are parsed.
            mode = modeFor(config);
            parseByMode(line, lineNo, mode);
        }
    }

    protected void parseByMode(String line, int lineNo, int mode) {
        // Lines containing an error keyword are only recorded as warnings and are never parsed for
        // values.
        if (containsError(line)) {
            recordWarning(line, lineNo);
        } else if (mode == tcpClient) {
            parseTcpLine(line, lineNo);
          } else if (mode == tcpServer) {
            parseTcpLine(line, lineNo);
          } else if (mode == udpClient) {
            parseUdpLine(line, lineNo);
          } else if  (mode == udpServer) {
              parseUdpLine(line, lineNo);
          } else {
            recordWarning(line, lineNo);
        }
    }

    protected boolean containsError(String line) {
        // Matching is case sensitive, so only these spellings count. "Error" with a capital E does
        // not match.
        String [] kws = new String[]{"error","WARNING","Warning","warning","FAILED","Failed","failed"};
        for (String kw: kws) {
            if (line.contains(kw)) {
                return true;
            }
        }
        return false;
    }

    protected void reset() {
        // warningText is not cleared here; the last recorded warning text stays until another one
        // is recorded.
        warningFlag = false;
        lossPercent = 0.0;
        bandwidth = 0;
        transfer = 0;
        jitter = 0;
        duration = 0;
        status = "";
        summary = "";
        detail = "";
        windowUnit = "";
        localAddress = "";
        remotePort = "";
        host = "";
        port = "";
        windowSize = 0;
        datagramsReceived = 0;
        resetFlags();
    }

    /** Set bandwidth
     * @param newBandwidth - bandwidth value
     */
    protected void setBandwidth(double newBandwidth) {
        bandwidth = newBandwidth;
        // A zero or negative bandwidth leaves bandwidthValid unchanged.
        if (bandwidth > 0){
            bandwidthValid = true;
        }
    }

    /** Record a warning */
    protected void recordWarning(String line, int lineNo){
        warningFlag = true;
        String delim = "WARNING";
        // Text after the first "WARNING" is kept behind the word itself. A line that only contains
        // another keyword is stored whole.
        String[] tokens = line.split(delim);
        if (tokens != null && tokens.length > 1){
            warningText = delim + " " + tokens[1];
        } else {
            warningText = line;
        }

    }

    public double getLossPercent() {
    	return lossPercent;
    }
    
    /** Set transfer */
    protected void setTransfer(double t) {
        transfer = t;
    }

    /** Get bandwidth
     * @return bandwidth value
     */
    public double getBandwidth() {
        return bandwidth;
    }

    /**
     * Set jitter; values of one million or more are stored as 0.
     * @param newJitter jitter value
     */
    protected void setJitter(double newJitter) {
        // Example: 2.407 is stored as is. One million or more is stored as 0, and like 0 it leaves
        // jitterValid unset.
        jitter = newJitter < 1000000 ? newJitter : 0;
        if (newJitter > 0 && jitter > 0){
            jitterValid = true;
        }
    }

    /**
     * Get transfer
     * @return transfer value
     */
    public double getTransfer() {
        return transfer;
    }

    /**
     * Get jitter value in ms.
     * @return jitter value
     */
    public double getJitter() {
        return jitter;
    }

    /**
     * Get duration
     * @return duration in seconds
     */
    public double getDuration(){
        return duration;
    }

    /**
     * Return the warning text associated with this result, or an empty string.
     * @return warning text
     */
    String getWarning(){
        return warningText;
    }

    /**
     * @return True if warning flag has been set.
     */
    boolean hasWarning(){
        return warningFlag;
    }

    /**
     * Check results for validity depending on the iperf version
     * and the protocol of the test.
     * @return true if results were valid.
     */
    public boolean isResultValid() {
        boolean valid = false;
        IPerfConfig config = IPerfConfig.getInstance();
        // iperf2 TCP also needs a reported duration below the configured one. iperf3 UDP also
        // needs a measured jitter.
        if (config.isIperf2()) {
            if (config.isUdp()) {
                valid = bandwidthValid;
            } else if (config.isTcp()) {
                // Example: with 20 seconds configured, a 19.9 second report passes and a 20.0
                // second report fails.
                valid = (bandwidthValid && (duration < IPerfConfig.getInstance().getDurationSeconds()));
            }
        } else if (config.isIperf3()) {
            if (config.isUdp()) {
                valid = (bandwidthValid && jitterValid);
            } else if (config.isTcp()) {
                valid = bandwidthValid;
            }
        }
        return valid;
    }

    /**
     * Decides if results for local iperf client are acceptable.
     * For iperf2, UDP results need a measured jitter and TCP results
     * must not run longer than the configured duration.
     * @return true if it is ok to use the results for this test.
     */
    public boolean isResultAcceptable(){
        boolean acceptable = false;
        if (isResultValid()) {
            IPerfConfig config = IPerfConfig.getInstance();
            if (config.isIperf2()) {
                if (config.isUdp()) {
                    // For iperf2 UDP, a valid bandwidth is acceptable only if jitter was also
                    // measured.
                    acceptable = jitterValid;
                } else if (config.isTcp()) {
                    // Already implied by isResultValid() unless the config changed between the two
                    // reads.
                    acceptable = (config.getDurationSeconds() >= duration);
                }
            } else if (config.isIperf3()) {
                // Any valid iperf3 result is accepted.
                acceptable =  true;
            }
        }
        return acceptable;
    }
}
