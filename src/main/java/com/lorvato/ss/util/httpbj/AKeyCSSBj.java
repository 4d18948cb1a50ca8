/*
 * Parses one HTML page with jsoup into a PointHospital: the holder's name and ID number from the
 * person table, then one entry per data row of the hospitals table.
 */
package com.lorvato.ss.util.httpbj;

import com.lorvato.ss.vo.PointHospital;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 北京社保网页面解析。
 */
public class AKeyCSSBj {

    /**
     * 定点医疗机构页面：#person 表每行 标签/值（姓名、公民身份号码），#hospitals 表每个数据行一家医院
     * （序号、医院编码、医院名称、医院等级、所在区县）。页面没有这些表时，结果里没有人也没有医院。
     */
    public PointHospital getPointHospital(String html) {
        PointHospital pointHospital = new PointHospital();
        Document doc = Jsoup.parse(html);
        for (Element row : doc.select("#person tr")) {
            Elements tds = row.select("td");
            // Rows with fewer than two cells cannot hold a label and a value, so they are passed
            // over; a later matching row overwrites an earlier one.
            if (tds.size() < 2) {
                continue;
            }
            if ("姓名".equals(tds.get(0).text())) {
                pointHospital.name = tds.get(1).text();
            } else if ("公民身份号码".equals(tds.get(0).text())) {
                pointHospital.idCard = tds.get(1).text();
            }
        }
        for (Element row : doc.select("#hospitals tr")) {
            Elements tds = row.select("td");
            // A data row needs five cells; column 0, the serial number, is not kept.
            if (tds.size() < 5) {
                continue;// 表头
            }
            PointHospital.Hospital hospital = new PointHospital.Hospital();
            hospital.code = tds.get(1).text();
            hospital.name = tds.get(2).text();
            hospital.level = tds.get(3).text();
            hospital.district = tds.get(4).text();
            pointHospital.hospitals.add(hospital);
        }
        return pointHospital;
    }
}
