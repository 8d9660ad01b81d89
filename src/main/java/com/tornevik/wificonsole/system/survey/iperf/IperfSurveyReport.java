/*
 * Builds the iPerf form of the active survey report, as PDF sections and a CSV export, by
 * overriding the hooks of ActiveSurveyReport. Values come from four places: the IPerfSurveyDialog
 * for latest, accumulated and label data, SurveyModelProvider's active model, two IperfDataModel
 * instances chosen by a boolean, and the IPerfConfig singleton. The dialog's reverse-mode setting
 * picks a two-direction layout or a single one. The UDP flag picks the slice of each max/min
 * array: indices 2 to 4 for UDP, 0 to 2 otherwise. CSV failures are stored in errorMessage, while
 * PDF failures are only printed.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.report2.ReportConfig;
import com.tornevik.wificonsole.system.survey.SurveyController;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyReport;

import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class IperfSurveyReport extends ActiveSurveyReport
{
    private static String REPORT_NAME = "ActiveSurveyiPerfReport";
    /**
     * Dialog that supplies latest, accumulated and label values, the settings and the chart view;
     * writeCsvHeader, addFloorPlanSection and addCoverSection all read it.
     */
    private IPerfSurveyDialog surveyData;
    /**
     * Chooses the UDP or TCP slice of the max/min arrays in the CSV and the results table; the
     * static configuration table reads IPerfConfig.getInstance() instead.
     */
    private IPerfConfig iperfConfig;

    /**
     * Leaves both fields null, so the methods that read surveyData or iperfConfig need the
     * four-argument constructor.
     */
    public IperfSurveyReport(MainScreenActivity activity) {
        super(activity);
        surveyData = null;
        iperfConfig = null;
    }

    public IperfSurveyReport(MainScreenActivity activity, ReportConfig config, IPerfSurveyDialog data, IPerfConfig config2) {
        super(activity, config);
        surveyData = data;
        iperfConfig = config2;
    }

    /**
     * Returns null for a null array; otherwise it builds a one-row summary table whose width
     * depends on SurveyController.isValidReading. A valid reading gives six labelled columns with
     * two blocks of three values; any other reading gives three columns with one block.
     */
    public static PdfPTable createChart(double[] data) {
        if (data != null) {
            PdfPTable table = null;
            DecimalFormat df = new DecimalFormat("0.0");
            String[] centredLabels = {
                    "Throughput(KB/s)",
                    "Jitter(ms)",
                    "Packet Lost(%)"
            };
            String[] outerDateLabels = {
                    "Throughput(KB/s)\n" + "Uplink",
                    "Jitter(ms)\n" + "Uplink",
                    "Packet Lost(%)\n" + "Uplink",
                    "Throughput(KB/s)\n" + "Downlink",
                    "Jitter(ms)\n" + "Downlink",
                    "Packet Lost(%)\n" + "Downlink"
            };
            // The result decides both the label set and the number of value blocks read below, so
            // the two always match.
            boolean iperfUdp = SurveyController.isValidReading(data);
            if (!iperfUdp) {
                outerDateLabels = centredLabels;
            }
            // Every column gets the same relative weight of 60, so the columns share the 95% width
            // equally.
            int[] colSizes = new int[outerDateLabels.length];
            for (int i = 0; i < colSizes.length; i++) {
                colSizes[i] = 60;
            }
            try {
                int rows = 1;
                int cols = outerDateLabels.length;
                table = new PdfPTable(cols);
                table.setWidthPercentage(95.0f);
                table.setHorizontalAlignment(0);
                table.setSpacingBefore(5.0f);
                table.setSpacingAfter(10.0f);
                table.setWidths(colSizes);
                table.setHorizontalAlignment(0);
                PdfPCell cell = new PdfPCell();
                cell.setGrayFill(0.9f);
                cell.setVerticalAlignment(1);
                // One gray header cell object is reused, with only its phrase changed for each
                // label.
                for (int i = 0; i < outerDateLabels.length; i++) {
                    cell.setPhrase(new Phrase(outerDateLabels[i], headerFont));
                    table.addCell(cell);
                }
                table.completeRow();
                // With six columns, both passes below fill the same table row: three cells from
                // the first block and three from the second.
                if (iperfUdp) {
                    rows = 2;
                }
                // rows
                for (int i = 0; i < rows; i++) {
                    // columns
                    for (int j = 2; j < 5; j++) {
                        table.addCell(new Phrase("" + df.format(data[i * 10 + j]), bodyFont));
                    }
                }

                table.completeRow();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return table;
        } else {
            return null;
        }
    }

    /**
     * Flattens the result of addParagraph for each label, so a label containing "Down/Up" becomes
     * two entries. The returned length sets the column count of the results table.
     */
    private String[] expandLabels(String[] labels) {
        ArrayList<String> list = new ArrayList<String>();
        for (String l : labels) {
            String[] items = addParagraph(l);
            for (String s : items) {
                list.add(s);
            }
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Writes a header of twelve names and then one value row: latest primary, latest secondary,
     * max and min. Each value ends with a comma, including the last, and is formatted with "#.#",
     * so 12.34 becomes 12.3 and 5.0 becomes 5.
     */
    private void writeSummaryCsv(FileWriter writer) {
        DecimalFormat format = new DecimalFormat("#.#");
        StringBuilder sb = new StringBuilder();

        try {
            writer.write(new StringBuilder("Latest_Bandwidth(KB/s), Latest_Jitter(ms), Latest_Packet Loss (%)," +
                            " Avg_Bandwidth(KB/s), Avg_Jitter(ms), Avg_Packet Loss (%)," +
                            "Max_Bandwidth(KB/s), Max_Jitter(ms), Max_Packet Loss (%)," +
                            "Min_Bandwidth(KB/s), Min_Jitter(ms), Min_Packet Loss (%)").
                    append("\n").toString());
        } catch (Exception e) {
            // A failed header write stops here, so no value row follows a missing header.
            this.errorMessage ="Error occured while exporting survey data to csv file: " + e.getMessage();
            return;
        }

        try {

            double[] latest = surveyData.getLatestPrimary();
            for (double d : latest) {
                sb.append(format.format(d) + ",");
            }

            double[] secondary = surveyData.getLatestSecondary();
            // The loop bound is latest.length, so the secondary array must be at least as long as
            // the primary one; the values land under the Avg_ columns.
            for (int i = 0; i < latest.length; i++) {
                sb.append(format.format(secondary[i]) + ",");
            }

            double[] vals;

            // Slicing [2,5) copies elements 2, 3 and 4, and [0,3) copies elements 0, 1 and 2.
            // Either way three values fill the three Max_ columns.
            if (iperfConfig.isUdp()) {
                vals = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMaxValues(),2,5);
            } else {
                vals = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMaxValues(),0,3);
            }

            for (double d : vals) {
                sb.append(format.format(d) + ",");
            }

            if (iperfConfig.isUdp()) {
                vals = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMinValues(),2,5);
            } else {
                vals = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMinValues(),0,3);
            }

            for (double d : vals) {
                sb.append(format.format(d) + ",");
            }

            writer.write(new StringBuilder(String.valueOf(sb.toString())).append("\n").toString());
        } catch (Exception e) {
            this.errorMessage ="Error occured while exporting survey data to csv file: " + e.getMessage();
        }
    }

    /**
     * Reverse-mode counterpart of writeSummaryCsv: a header of 24 names, then accumulated primary
     * and secondary values, then max and min for each direction. Each value is followed by a
     * comma.
     */
    private void writeDetailedCsv(FileWriter writer) {
        DecimalFormat format = new DecimalFormat("#.#");
        StringBuilder sb = new StringBuilder();

        try {
            writer.write(new StringBuilder("Latest_Downlink_Bandwidth(KB/s), Latest_Downlink_Jitter(ms), Latest_Downlink_Packet Loss (%)," +
                    "Latest_Uplink_Bandwidth(KB/s), Latest_Uplink_Jitter(ms), Latest_Uplink_Packet Loss (%)," +
                    "Avg_Downlink_Bandwidth(KB/s), Avg_Downlink_Jitter(ms), Avg_Downlink_Packet Loss (%)," +
                    "Avg_Uplink_Bandwidth(KB/s), Avg_Uplink_Jitter(ms), Avg_Uplink_Packet Loss (%)," +
                    "Max_Downlink_Bandwidth(KB/s), Max_Downlink_Jitter(ms), Max_Downlink_Packet Loss (%)," +
                    "Max_Uplink_Bandwidth(KB/s), Max_Uplink_Jitter(ms), Max_Uplink_Packet Loss (%)," +
                    "Min_Downlink_Bandwidth(KB/s), Min_Downlink_Jitter(ms), Min_Downlink_Packet Loss (%)," +
                    "Min_Uplink_Bandwidth(KB/s), Min_Uplink_Jitter(ms), Min_Uplink_Packet Loss (%)").
                    append("\n").toString());
        } catch (Exception e) {
            this.errorMessage ="Error occured while exporting survey data to csv file: " + e.getMessage();
            return;
        }

        try {

            // All accumulated values are written with no length check, so these two arrays must
            // hold twelve values between them to fill the Latest_ and Avg_ columns.
            for (double d : surveyData.getAccumulatedPrimary()) {
                sb.append(format.format(d) + ",");
            }

            for (double d : surveyData.getAccumulatedSecondary()) {
                sb.append(format.format(d) + ",");
            }

            double[] vals;

            // By position, the instance fetched with true fills the Max_Downlink columns and the
            // one fetched with false fills Max_Uplink; the Min_ block below keeps the same order.
            if (iperfConfig.isUdp()) {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMaxValues(),2,5);
            } else {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMaxValues(),0,3);
            }

            for (double d : vals) {
                sb.append(format.format(d) + ",");
            }

            if (iperfConfig.isUdp()) {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(false).getMaxValues(),2,5);
            } else {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(false).getMaxValues(),0,3);
            }

            for (double d : vals) {
                sb.append(format.format(d) + ",");
            }

            if (iperfConfig.isUdp()) {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMinValues(),2,5);
            } else {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMinValues(),0,3);
            }

            for (double d : vals) {
                sb.append(format.format(d) + ",");
            }

            if (iperfConfig.isUdp()) {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(false).getMinValues(),2,5);
            } else {
                vals = Arrays.copyOfRange(IperfDataModel.getInstance(false).getMinValues(),0,3);
            }

            for (double d : vals) {
                sb.append(format.format(d) + ",");
            }

            writer.write(new StringBuilder(String.valueOf(sb.toString())).append("\n").toString());
        } catch (Exception e) {
            this.errorMessage ="Error occured while exporting survey data to csv file: " + e.getMessage();
        }
    }

    /**
     * Splits a label containing "Down/Up" into a Down label and an Up label, with newlines
     * replaced by spaces. For example "Jitter\nDown/Up" gives "Jitter Down" and "Jitter Up". Any
     * other label comes back unchanged as a one-element array, newlines included. A null label
     * throws inside the try and returns {null}.
     */
    private String[] addParagraph(String s) {
        String[] ret = {s};
        try {
            String[] items;
            String temp = s.replace("\n", " ");
            if (temp.contains("Down/Up")) {
                items = new String[2];
                items[0] = temp;
                items[1] = temp;
                ret = items;
                // Both copies start as the same space-joined text; removing "/Up" from one and
                // "Down/" from the other leaves one direction in each.
                ret[0] = ret[0].replace("/Up", "");
                ret[1] = ret[1].replace("Down/", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Static, so it reads IPerfConfig.getInstance() rather than an instance field. It builds a
     * two-column Properties/Settings table with eight property rows, and the last row depends on
     * the UDP flag. Any exception is printed, and the table is returned as far as it was built, or
     * null if construction failed.
     */
    public static PdfPTable addFrontPageImage() {
        PdfPTable table = null;
        try {
            String[] time = {"Properties", "Settings"};
            table = new PdfPTable(time.length);
            table.setWidthPercentage(95.0f);
            table.setHorizontalAlignment(0);
            table.setSpacingBefore(5.0f);
            table.setSpacingAfter(10.0f);
            // Widths are relative weights: the property column gets 150 parts and the setting
            // column 120 of the 95% width.
            table.setWidths(new int[]{150,120});
            table.setHorizontalAlignment(0);
            for (String t : time) {
                PdfPCell cell = new PdfPCell();
                cell.setGrayFill(0.9f);
                cell.setVerticalAlignment(1);
                cell.setPhrase(new Phrase(t, boldFont));
                table.addCell(cell);
            }
            table.completeRow();
            String prop1 = "Active Survey Type";
            table.addCell(new Phrase(prop1, boldFont));
            String prop1Value = "iPerf";
            table.addCell(new Phrase(prop1Value, boldFont));
            table.completeRow();
            String prop2 = "Device address";
            table.addCell(new Phrase(prop2, boldFont));
            String prop2Value = IPerfConfig.getInstance().getClientIp();
            table.addCell(new Phrase(prop2Value, boldFont));
            table.completeRow();
            String prop3 = "Target address";
            table.addCell(new Phrase(prop3, boldFont));
            String prop3Value = IPerfConfig.getInstance().getServerIp();
            table.addCell(new Phrase(prop3Value, boldFont));
            table.completeRow();
            String prop4 = "Target port";
            table.addCell(new Phrase(prop4, boldFont));
            String prop4Value = IPerfConfig.getInstance().getServerPort();
            table.addCell(new Phrase(prop4Value, boldFont));
            table.completeRow();
            String prop5 = "IPerf Test Type";
            table.addCell(new Phrase(prop5, boldFont));
            String prop5Value = IPerfConfig.getInstance().getTestType();
            table.addCell(new Phrase(prop5Value, boldFont));
            table.completeRow();
            String prop6 = "IPerf Version";
            table.addCell(new Phrase(prop6, boldFont));
            String prop6Value = "iPerf " + IPerfConfig.getInstance().getIperfVersion();
            table.addCell(new Phrase(prop6Value, boldFont));
            table.completeRow();
            String prop7 = "iPerf3 Reverse Mode";
            table.addCell(new Phrase(prop7, boldFont));
            String prop7Value = IPerfConfig.getInstance().isDuplex() ? "Enabled" : "Disabled";
            table.addCell(new Phrase(prop7Value, boldFont));
            table.completeRow();
            // UDP runs report the requested bandwidth, and all other runs report the TCP window
            // size, so the table always has eight property rows.
            if (IPerfConfig.getInstance().isUdp()) {
                String prop8 = "Requested Bandwidth (KBytes/sec)";
                table.addCell(new Phrase(prop8, boldFont));
                String prop8Value = IPerfConfig.getInstance().getBandwidth();
                table.addCell(new Phrase(prop8Value, boldFont));
                table.completeRow();
            } else {
                String prop8 = "TCP Window Size (KBytes)";
                table.addCell(new Phrase(prop8, boldFont));
                String prop8Value = IPerfConfig.getInstance().getTcpWindowSize();
                table.addCell(new Phrase(prop8Value, boldFont));
                table.completeRow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return table;
    }

    @Override
    protected void writeCsvHeader(FileWriter writer) {
        // Reverse mode needs per-direction columns, so the detailed header is used there. Both
        // variants also write a value row after their header.
        if (surveyData.getSettings().isReverseMode()) {
            writeDetailedCsv(writer);
        } else {
            writeSummaryCsv(writer);
        }
    }

    @Override
    public void writeCsvRow(FileWriter writer, SurveyPoint sp, int pointNumber) {
        DecimalFormat format = new DecimalFormat("#.#");
        ActiveSurveyData data;
        StringBuilder sb;
        try {
            data = sp.getParentSurvey();
            if (data == null || !data.isIperf()) {
                return;
            }

            sb = new StringBuilder();
            sb.append("" + pointNumber);
            sb.append("," + sp.timestamp);
            sb.append("," + sp.mapX);
            sb.append("," + sp.mapY);
        }
        catch (Exception e) {
            this.errorMessage ="Error occured while exporting survey data to csv file: " + e.getMessage();
            // Returning here means nothing is written for this point when reading its fields
            // fails.
            return;
        }
        try {
            for (int i = 0; i < 2; i++) {
                for (int j = 2; j < 5; j++) {
                    int index = i * 10 + j;
                    sb.append("," + format.format(index < data.getData().length ? data.getData()[index] : 0));
                }
            }
            writer.write(new StringBuilder(String.valueOf(sb.toString())).append("\n").toString());
        }
        catch (Exception e) {
            this.errorMessage ="Error occured while exporting survey data to csv file: " + e.getMessage();
        }
    }

    @Override
    public void writeCsvColumns(FileWriter writer) {
        try {
            writer.write("iPerf\n");
            // The offset and length cover the whole header string, so the full line is written.
            // The ten names match writeCsvRow: four point fields, then UpLink values from indices
            // 2 to 4 and DownLink values from 12 to 14.
            writer.write(new StringBuilder("Point Index, Time, Location-x, Location-y," +
                    " UpLink Bandwidth(KB/s), UpLink Jitter(ms), UpLink Packet Loss (%)," +
                    "DownLink Bandwidth(KB/s), DownLink Jitter(ms), DownLink Packet Loss (%)").
                    append("\n").toString(),0,
                    new StringBuilder("Point Index, Time, Location-x, Location-y," +
                            " UpLink Bandwidth(KB/s), UpLink Jitter(ms), UpLink Packet Loss (%)," +
                            "DownLink Bandwidth(KB/s), DownLink Jitter(ms), DownLink Packet Loss (%)").
                            append("\n").toString().length());
        }
        catch (Exception e) {
            this.errorMessage ="Error occured while exporting survey data to csv file: " + e.getMessage();
        }
    }

    @Override
    protected void addFloorPlanSection() {
        double[] data;
        double[] data2;
        double[] data3;
        addSubsectionTitle("2.1 Results of the Active Survey");
        String[] label = surveyData.getColumnLabels();
        label = expandLabels(label);
        int[] colSizes = new int[label.length + 1];
        for (int i = 0; i < colSizes.length; i++) {
            colSizes[i] = 60;
        }
        DecimalFormat format = new DecimalFormat("#.#");
        try {
            int cols = label.length + 1;
            PdfPTable table = new PdfPTable(cols);
            // Blank corner cell, so the labels passed to addPdfTableHeader sit above the value
            // columns.
            table.addCell(new Phrase("", boldFont));
            addPdfTableHeader(table, null, label, colSizes);
            table.addCell(new Phrase("Latest", boldFont));
            if (surveyData.getSettings().isReverseMode()) {
                data = surveyData.getAccumulatedPrimary();
                // Reverse mode interleaves the two halves of the accumulated array. For length 6,
                // halfLen is 3 and cells come from indices 0,3,1,4,2,5. With an odd length the
                // last element is dropped.
                int halfLen = data.length / 2;
                for (int i = 0; i < halfLen; i++) {
                    table.addCell(new Phrase(format.format(data[i]), boldFont));
                    table.addCell(new Phrase(format.format(data[i + halfLen]), boldFont));
                }
            } else {
                data3 = surveyData.getLatestPrimary();
                for (int i=0; i < data3.length; i++) {
                    table.addCell(new Phrase("" + format.format(data3[i]), boldFont));
                }
            }
            table.completeRow();
            table.addCell(new Phrase("Average", boldFont));
            // The Average row takes the secondary arrays, the same source that fills the Avg_
            // columns of the CSV.
            if (surveyData.getSettings().isReverseMode()) {
                data2 = surveyData.getAccumulatedSecondary();
                int halfLen = data2.length / 2;
                for (int i = 0; i < halfLen; i++) {
                    table.addCell(new Phrase(format.format(data2[i]), boldFont));
                    table.addCell(new Phrase(format.format(data2[i + halfLen]), boldFont));
                }
            } else {
                data3 = surveyData.getLatestSecondary();
                for (int i=0; i < data3.length; i++) {
                    table.addCell(new Phrase(format.format(data3[i]), boldFont));
                }
            }
            table.completeRow();
            table.addCell(new Phrase("Max", boldFont));
            // Reverse mode alternates the instance fetched with true and the one fetched with
            // false, giving six cells. Otherwise three cells come from the active model, sliced by
            // the UDP flag as in the CSV.
            if (surveyData.getSettings().isReverseMode()) {
                if (iperfConfig.isUdp()) {
                    data3 = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMaxValues(),2,5);
                } else {
                    data3 = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMaxValues(),0,3);
                }
                data2 = iperfConfig.isUdp() ? Arrays.copyOfRange(IperfDataModel.getInstance(false).getMaxValues(), 2, 5) :
                        Arrays.copyOfRange(IperfDataModel.getInstance(false).getMaxValues(), 0, 3);
                for (int i = 0; i < data2.length; i++) {
                    table.addCell(new Phrase(format.format(data3[i]), boldFont));
                    table.addCell(new Phrase(format.format(data2[i]), boldFont));
                }
            } else {
                if (iperfConfig.isUdp()) {
                    data = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMaxValues(),2,5);
                } else {
                    data = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMaxValues(),0,3);
                }
                for (int i=0; i < data.length; i++) {
                    table.addCell(new Phrase("" + format.format(data[i]), boldFont));
                }
            }
            table.completeRow();
            table.addCell(new Phrase("Min", boldFont));
            // Uses the same alternation and slicing as the Max row, but with the min arrays.
            if (surveyData.getSettings().isReverseMode()) {
                if (iperfConfig.isUdp()) {
                    data3 = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMinValues(),2,5);
                } else {
                    data3 = Arrays.copyOfRange(IperfDataModel.getInstance(true).getMinValues(),0,3);
                }
                data2 = iperfConfig.isUdp() ? Arrays.copyOfRange(IperfDataModel.getInstance(false).getMinValues(), 2, 5) :
                        Arrays.copyOfRange(IperfDataModel.getInstance(false).getMinValues(), 0, 3);
                for (int i = 0; i < data2.length; i++) {
                    table.addCell(new Phrase(format.format(data3[i]), boldFont));
                    table.addCell(new Phrase(format.format(data2[i]), boldFont));
                }
            } else {
                if (iperfConfig.isUdp()) {
                    data = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMinValues(),2,5);
                } else {
                    data = Arrays.copyOfRange(SurveyModelProvider.getActiveModel().getMinValues(),0,3);
                }
                for (int i=0; i < data.length; i++) {
                     table.addCell(new Phrase(format.format(data[i]), boldFont));
                }
            }
            table.completeRow();
            // Exceptions anywhere in the table build are only printed, so the section can end up
            // with its title and no table.
            document.add(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addCoverSection() {
        addSubsectionTitle("2.2 Chart of the Active Survey ");
        com.lowagie.text.Image image = captureView(surveyData.getChartView());
        if (image != null) {
            try {
                document.add(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
            this.saveSucceeded = false;
    }

    @Override
    protected void addPerformanceSection() {
        addSubsectionTitle("1.2 Configurations of the Active Survey");
        try {
            document.add(addFrontPageImage());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addCoverageSection() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        try {
            long tmpTs = SurveyModelProvider.getActiveModel().getStartTime();
            String timeStamp = "The Active Survey started from ";
            timeStamp += format.format(new Date(tmpTs));
            tmpTs = SurveyModelProvider.getActiveModel().getEndTime();
            timeStamp += " and ended at " + format.format(new Date(tmpTs));
            this.addBlock(new Chunk(timeStamp, boldFont));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String addSnrSection() {
        String snrChapter;
        snrChapter = "1. Summary of the Active Survey by iPerf";
        return snrChapter;
    }

    @Override
    protected String addChannelSection() {
        String channelsChapter = "1.1 Introduction";
        return channelsChapter;
    }

    @Override
    protected String addApSection() {
        String apChapter = "2. Results of the Active Survey by iPerf";
        return apChapter;
    }

}
