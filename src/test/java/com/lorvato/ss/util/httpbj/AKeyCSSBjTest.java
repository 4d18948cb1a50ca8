/*
 * Checks that AKeyCSSBj.getPointHospital reads an HTML page into a PointHospital. The name and ID
 * number come from the two-column rows of the person table. Each data row of the hospitals table
 * becomes one Hospital, and the header row yields none.
 */
package com.lorvato.ss.util.httpbj;

import static org.junit.Assert.assertEquals;

import com.lorvato.ss.vo.PointHospital;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AKeyCSSBjTest {

	@Test
	public void parsesThePersonAndEachHospital() {
		PointHospital p = new AKeyCSSBj().getPointHospital("<table id=\"person\"><tr><td>姓名</td><td>王五</td></tr>"
				+ "<tr><td>公民身份号码</td><td>110105</td></tr></table><table id=\"hospitals\"><tr><th>序号</th>"
				+ "<th>医院编码</th><th>医院名称</th><th>医院等级</th><th>所在区县</th></tr>"
				+ "<tr><td>1</td><td>A1</td><td>甲医院</td><td>三级</td><td>东城区</td></tr>"
				+ "<tr><td>2</td><td>B2</td><td>乙医院</td><td>一级</td><td>海淀区</td></tr></table>");
		assertEquals("王五", p.name);
		assertEquals("110105", p.idCard);
		assertEquals(2, p.hospitals.size());
		PointHospital.Hospital second = p.hospitals.get(1);
		// Joining the four fields checks that the second row's cells land in code, name, level and
		// district, in table order after the serial-number column.
		assertEquals("B2 乙医院 一级 海淀区", second.code + " " + second.name + " " + second.level + " " + second.district);
	}
}
