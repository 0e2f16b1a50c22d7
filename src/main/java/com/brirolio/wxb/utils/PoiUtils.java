/*
 * Writes a monthly attendance sheet as an .xls workbook through Apache POI. createTemplate lays
 * out a staff column and three columns per day (morning, afternoon, evening), with headers in rows
 * 0–2 and a symbol legend under the staff rows. writeSignMonthExcel fills one row per staff member
 * from row 3, adds more merged blocks and then saves through saveForm.
 */
package com.brirolio.wxb.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * poi 生成excel表格
 */
public class PoiUtils {

    private static PoiUtils instance;

    private PoiUtils() {
    }

    /**
     * Lazily creates the single instance; the check is unsynchronized.
     */
    public static PoiUtils getInstance() {

        if (instance == null) {
            instance = new PoiUtils();

        }
        return instance;
    }

    public void writeReproductiveCenterWord(ArrayList<String> fileds) {


    }

    /**
     * mouth must contain '.', because the sheet is named by the text before the first dot ("a.b"
     * gives "a") and indexOf returning -1 would make substring throw. data needs at least
     * staffs.size() rows.
     */
    public void writeSignMonthExcel(Context context, String mouth, ArrayList<String> days, List<String> staffs, List<List<String>> data) throws IOException {
        Workbook wb = new HSSFWorkbook();
        Sheet sheet = wb.createSheet(mouth.substring(0, mouth.indexOf(".")));

        //填充模板文件
        CellStyle style = createTemplate(days, staffs, wb, sheet);
        //填入填充内容
        for (int i = 0; i < staffs.size(); i++) {
            // Staff i goes in row i+3, below the two merged header rows and the sub-header row.
            // Value j goes in column j+1, so j=0..2 fall under day 0's morning, afternoon and
            // evening and j=3 starts day 1.
            Row row = sheet.createRow(i + 3);
            Cell cell = row.createCell(0);
            cell.setCellStyle(style);
            cell.setCellValue(staffs.get(i));
            for (int j = 0; j < data.get(i).size(); j++) {
                cell = row.createCell(j + 1);
                cell.setCellStyle(style);
                cell.setCellValue(data.get(i).get(j));
            }
        }

        ArrayList<String> key = new ArrayList<>();
        Map<String, String> attdence = new HashMap<>();

        //合并日期
        for (int i = 0; i < days.size(); i++) {
            // Day i's group covers columns 3i+1 to 3i+3, e.g. day 1 covers 4–6. Rows
            // staffs.size()+10 and +11 are merged for each day; with 4 staff that is rows 14–15,
            // below the legend.
            sheet.addMergedRegion(new CellRangeAddress(staffs.size() + 10, staffs.size() + 11, 3 * i + 1, 3 * (i + 1)));
        }
        //合并考勤备注column
        sheet.addMergedRegion(new CellRangeAddress(staffs.size() + 10, staffs.size() + 11, 0, 0));
        for (int j = 0; j < attdence.size(); j++) {
            String columnname = (String) attdence.keySet().toArray()[j];
            String value = attdence.get(columnname);
        }
        saveForm(context, mouth, wb);
    }

    private void saveForm(Context context, String mouth, Workbook wb) throws IOException {
        // The target path comes from FileUtils.createFilePath(context, mouth); wb.write streams
        // the whole workbook before the stream is closed.
        FileOutputStream fos = new FileOutputStream(FileUtils.createFilePath(context, mouth));
        wb.write(fos);
        if (fos != null) {
            fos.close();
        }
    }

    @NonNull
    private CellStyle createTemplate(ArrayList<String> days, List<String> staffs, Workbook wb, Sheet sheet) {
        // The "员工" header spans rows 0–2 in column 0.
        sheet.addMergedRegion(new CellRangeAddress(0, 2, 0, 0));
        // Header merges are made for 31 day groups no matter how many days are passed, so a
        // shorter month still has merged blocks to column 93.
        for (int i = 0; i < 31; i++) {
            sheet.addMergedRegion(new CellRangeAddress(0, 1, 3 * i + 1, 3 * (i + 1)));
        }
        //表头创建
        CellStyle style = wb.createCellStyle();
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        Font font = wb.createFont();
        font.setBoldweight((short) 18);
        // This later call decides the weight, so the font ends up at normal weight.
        font.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        style.setFont(font);

        Row row = sheet.createRow(0);
        Row createRow_sec = sheet.createRow(2);

        Cell cell = row.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("员工");
        for (int i = 0; i < days.size(); i++) {
            Cell cell1 = row.createCell(3 * i + 1);
            cell1.setCellStyle(style);
            cell1.setCellValue(days.get(i));
            Cell morningCell = createRow_sec.createCell(3 * i + 1);
            morningCell.setCellStyle(style);
            Cell afternoonCell = createRow_sec.createCell(3 * i + 2);
            afternoonCell.setCellStyle(style);
            Cell eveningCell = createRow_sec.createCell(3 * i + 3);
            eveningCell.setCellStyle(style);
            morningCell.setCellValue("上午");
            afternoonCell.setCellValue("下午");
            eveningCell.setCellValue("晚上");
        }

        //考勤备注颜色设置
        CellStyle noteStyle = wb.createCellStyle();
        noteStyle.setFillBackgroundColor(IndexedColors.BLUE_GREY.getIndex());
        noteStyle.setFillPattern(CellStyle.NO_FILL);
        noteStyle.setAlignment(CellStyle.ALIGN_CENTER);
        noteStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        //考勤备注
        noteStyle.setFont(font);
        // The legend block spans rows staffs.size()+5 to +7 and columns 3–16; with 4 staff that is
        // rows 9–11, two rows of space below the last staff row (row 6).
        sheet.addMergedRegion(new CellRangeAddress(staffs.size() + 5, staffs.size() + 7, 3, 16));
        Row row4 = sheet.createRow(staffs.size() + 5);
        Cell cell4 = row4.createCell(3);
        cell4.setCellStyle(noteStyle);
        cell4.setCellValue("√ 出勤        ☆ 外出        ＋ 出差        □ 拜访        ○ 请假        ∅ 旷工        △ 加班        # 补休        ◇ 休假");

        return style;
    }
}
